package com.renralio.voicebook.entity.galrinex;

public class GetVoiceTestDataEntity {
    public static class ContentsBean {
    }
}
