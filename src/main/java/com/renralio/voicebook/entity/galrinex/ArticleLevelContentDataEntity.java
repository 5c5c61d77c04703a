package com.renralio.voicebook.entity.galrinex;

public class ArticleLevelContentDataEntity {
    public static class ContentsBean {
    }
}
