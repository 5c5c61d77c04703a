package com.renralio.voicebook.entity.galrinex;

public class EnterVoiceGameDataEntity {
}
