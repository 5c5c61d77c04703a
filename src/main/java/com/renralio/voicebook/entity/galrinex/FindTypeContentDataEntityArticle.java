package com.renralio.voicebook.entity.galrinex;

public class FindTypeContentDataEntityArticle {
    public static class LevelArrBean {
    }
}
