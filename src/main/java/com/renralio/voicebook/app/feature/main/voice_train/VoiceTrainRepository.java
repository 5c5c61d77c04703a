/*
 * Loads voice-game data over the socket. When the session is authenticated, refresh sends an
 * enterVoiceGame request, converts the JSON reply into an EnterVoiceGameDataEntity and hands it to
 * the listener.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.galrinex.EnterVoiceGameDataEntity;
import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONObject;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

public class VoiceTrainRepository implements VoiceTrainDataSource {

    public VoiceTrainDataSource.DataListener dataListener;

    public VoiceTrainRepository(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void refresh() {
        if (SocketManager2.getInstance().isAuthenticated()) {
            SocketManager2.getInstance().enterVoiceGame(new ValueCallback2<JSONObject>() {
                @Override
                public void accept(JSONObject data) {
                    // The org.json object is turned into text so that fastjson can bind it to the
                    // entity class.
                    String string = data.toString();
                    EnterVoiceGameDataEntity dataEntity = JSON.parseObject(string, EnterVoiceGameDataEntity.class);
                    dataListener.onDataLoaded(dataEntity);
                }
            });
        } else {
            // Without authentication no request is sent and the listener is never called; only a
            // toast is posted.
            ToastUtils.postShortToastRes(R.string.info_query_processing);
        }
    }
}
