/*
 * Source of voice-game data: refresh asks for new data, and a DataListener receives the parsed
 * entity.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import com.renralio.voicebook.entity.galrinex.EnterVoiceGameDataEntity;

public interface VoiceTrainDataSource {
    void refresh();

    interface DataListener {
        void onDataLoaded(EnterVoiceGameDataEntity data);
    }
}
