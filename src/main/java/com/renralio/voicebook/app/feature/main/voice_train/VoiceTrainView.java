/*
 * View side of the practice screen: receives loaded voice-game data to display.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import com.renralio.voicebook.entity.galrinex.EnterVoiceGameDataEntity;

public interface VoiceTrainView {
    void showVoiceGameData(EnterVoiceGameDataEntity data);
}
