/*
 * Wraps one shared cloud speech-recognition engine in a lazily created singleton and relays its
 * events to one caller-supplied callback. initEngine must run first: it builds the engine with
 * local VAD and a shared recognition intent. startEngine then sets the resource type and begins
 * recognition, feedEngine pushes audio, and stopEngine or destroyEngine ends the session. The
 * engine, intent and callback are instance fields read by both the public methods and the inner
 * listener, so replacing any of them changes what later calls and events see.
 */
package com.quavador;

import com.quavador.common.JSONResultParser;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.engines2.AICloudASREngine;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.lite.BaseProcessor;

/**
 * 多实例云端识别辅助工具类
 */
public class CloudASRMultiUtils {
    /**
     * Created by initEngine and changed by each startEngine call, so settings applied by one start
     * carry over into the next.
     */
    public AICloudASRIntent aiCloudASRIntent;
    public AICloudASREngine mEngine;
    private static CloudASRMultiUtils instance;
    private OnASRSpeakingCallback speakingCallback;

    /**
     * Created once on the first call; the second null check under the class lock keeps concurrent
     * first callers from each building an instance.
     */
    public static CloudASRMultiUtils getInstance() {
        if (instance == null) {
            synchronized (CloudASRMultiUtils.class) {
                if (instance == null) {
                    instance = new CloudASRMultiUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while the engine reports running, so a repeated start cannot restart a session
     * in progress; callers have already checked that mEngine is non-null.
     */
    private void start(AICloudASRIntent intent) {
        if (getEngineState() != BaseProcessor.EngineState.STATE_RUNNING.getValue()) {
            mEngine.start(intent);
        }
    }

    /**
     * Also clears the intent and callback, so startEngine does nothing and events are no longer
     * forwarded until initEngine runs again.
     */
    public void destroyEngine() {
        if (mEngine != null) {
            mEngine.destroy();
            mEngine = null;
            aiCloudASRIntent = null;
            speakingCallback = null;
        }
    }

    public void feedEngine(byte[] buffer, int length){
        if (mEngine != null){
            mEngine.feedData(buffer, length);
        }
    }

    /**
     * -1 means no engine has been created, or it has been destroyed.
     */
    public int getEngineState() {
        return mEngine != null ? mEngine.getCurrentState().getValue() : -1;
    }

    public void initEngine(OnASRSpeakingCallback callback) {
        speakingCallback = callback;

        //打开本地vad配置
        AICloudASRConfig config = new AICloudASRConfig();
        config.setLocalVadEnable(true);
        config.setVadResource("vad_aihome_v0.11.bin");

        // Any earlier engine is destroyed before it is replaced, so only one exists at a time.
        if (mEngine != null) {
            mEngine.destroy();
        }
        mEngine = AICloudASREngine.createInstance();
        mEngine.init(config, new AIASRListenerImpl());

        // A fresh intent drops settings that earlier startEngine calls applied, such as disabled
        // punctuation.
        aiCloudASRIntent = new AICloudASRIntent();

        aiCloudASRIntent.setRealback(true);
        aiCloudASRIntent.setEnablePunctuation(true);
        aiCloudASRIntent.setCloudVadEnable(true);
        aiCloudASRIntent.setNoSpeechTimeOut(6000);
        aiCloudASRIntent.setPauseTime(1000);

    }

    public void startEngine(String asrType) {
        if (aiCloudASRIntent != null && mEngine != null) {
            aiCloudASRIntent.setResourceType(asrType);
            aiCloudASRIntent.setLmId("custom-lm-id");
            start(aiCloudASRIntent);
        }
    }

    /**
     * Unlike the one-argument overload, this turns punctuation off and sets a maximum speech time
     * of 15. Because the intent is shared, those values stay in force for later one-argument
     * starts until initEngine rebuilds the intent.
     */
    public void startEngine(String asrType, boolean isPhoneToEngine) {
        if (aiCloudASRIntent != null && mEngine != null) {
            aiCloudASRIntent.setResourceType(asrType);
            aiCloudASRIntent.setLmId("custom-lm-id");
            aiCloudASRIntent.setUseCustomFeed(isPhoneToEngine);
            aiCloudASRIntent.setEnablePunctuation(false);
            aiCloudASRIntent.setMaxSpeechTimeS(15);

            start(aiCloudASRIntent);
        }
    }

    public void stopEngine() {
        if (mEngine != null) {
            mEngine.stop();
            mEngine.cancel();
        }
    }

    public interface OnASRSpeakingCallback {
        void onBeginningOfSpeech();

        void onEndOfSpeech();

        void onError(int errorId, String error);

        void onInit(int state);

        void onNotOneShot();

        void onReadyForSpeech();

        void onResults(String result, boolean isLast);

        void onRmsChanged(float rmsdB);
    }

    /**
     * Only the outer class can construct it. Each event reads speakingCallback when the event
     * arrives, so a new or null callback takes effect at once.
     */
    public class AIASRListenerImpl implements AIASRListener {
        private AIASRListenerImpl() {
        }

        @Override
        public void onBeginningOfSpeech() {
            if (speakingCallback != null) {
                speakingCallback.onBeginningOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (speakingCallback != null) {
                speakingCallback.onEndOfSpeech();
            }
        }

        @Override
        public void onError(AIError error) {
            if (speakingCallback != null) {
                speakingCallback.onError(error.getErrId(),error.getError());
            }
        }

        @Override
        public void onInit(int status) {
            if (speakingCallback != null) {
                speakingCallback.onInit(status);
            }
        }

        @Override
        public void onNotOneShot() {
            if (speakingCallback != null) {
                speakingCallback.onNotOneShot();
            }
        }

        @Override
        public void onRawDataReceived(byte[] buffer, int size) {

        }

        @Override
        public void onReadyForSpeech() {
            if (speakingCallback != null) {
                speakingCallback.onReadyForSpeech();
            }
        }

        @Override
        public void onResultDataReceived(byte[] buffer, int size) {

        }

        @Override
        public void onResults(AIResult aiResult) {
            // Only result type 0 is handled. The JSON payload's combined text and var are joined
            // and lowercased, so text "Play" with var " Music" gives "play music".
            if (aiResult.getResultType() == 0) {
                JSONResultParser resultParser =
                        new JSONResultParser((String) aiResult.getResultObject());
                String result = resultParser.getAllText() + resultParser.getVar();
                result = result.toLowerCase();

                if (speakingCallback != null) {
                    speakingCallback.onResults(result, aiResult.isLast());
                }
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (speakingCallback != null) {
                speakingCallback.onRmsChanged(rmsdB);
            }
        }
    }
}
