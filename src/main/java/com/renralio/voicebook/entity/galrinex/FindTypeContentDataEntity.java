package com.renralio.voicebook.entity.galrinex;

public class FindTypeContentDataEntity {
    public static class LevelArrBean {
    }
}
