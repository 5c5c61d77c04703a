package com.renralio.voicebook.entity.galrinex;

public class FindTypesDataEntity {
    public static class TypeArrayBean {
    }
}
