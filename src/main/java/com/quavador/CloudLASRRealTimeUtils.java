/*
 * Wraps a cloud real-time long speech recognizer and an optional local signal-processing and
 * wake-up front end behind one shared instance. Callers run createEngine, then startEngine,
 * optionally feedEngine, then stopEngine and finally destroyEngine. startEngine first starts the
 * front end and blocks until its raw-audio callback sets audioStarted, then hands the front end to
 * the recognizer. Results, errors and init status reach the caller through
 * OnASRRealTimeSpeakingCallback. stopEngine reports onClose and clears audioStarted, so the next
 * start waits again.
 */
package com.quavador;

import android.util.Log;

import com.quavador.export.config.AILocalSignalAndWakeupConfig;
import com.quavador.export.engines2.AICloudLASRRealtimeEngine;
import com.quavador.export.engines2.AILocalSignalAndWakeupEngine;
import com.quavador.export.intent.AICloudLASRRealtimeIntent;
import com.quavador.export.intent.AILocalSignalAndWakeupIntent;
import com.quavador.export.listeners.AILASRRealtimeListener;
import com.quavador.export.listeners.AILocalSignalAndWakeupListener;

import java.util.HashMap;

/**
 * Description:实时长语音识别
 */
public class CloudLASRRealTimeUtils {

    /**
     * Server address put into every recognizer intent built by startEngine.
     */
    private static final String AUTH_URL = "wss://lasr.duiopen.com/live/ws2";

    //实时长语音识别
    private AICloudLASRRealtimeEngine cloudLASRRealtimeEngine;
    //录音前端
    private AILocalSignalAndWakeupEngine localSignalAndWakeupEngine;
    /**
     * Caller-supplied receiver; it may be null, and every forward checks it first. destroyEngine
     * clears it only when the recognizer was still present.
     */
    private OnASRRealTimeSpeakingCallback onASRRealTimeSpeakingCallback;
    // flag for audio source initialization
    public volatile boolean audioStarted = false;
    public static final String TAG = "实时长语音识别";

    /**
     * Lazily creates the shared instance with double-checked locking. The outer check skips the
     * lock once the instance exists, and the inner check keeps two racing threads from each
     * constructing one.
     */
    public static CloudLASRRealTimeUtils getInstance() {
        if (instance == null) {
            synchronized (CloudLASRRealTimeUtils.class) {
                if (instance == null) {
                    instance = new CloudLASRRealTimeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Picks a front-end resource file from the recorder type the SDK reports: types 1, 2, 3 and 6
     * each pick a different file. Any other type returns before an engine is created, which leaves
     * localSignalAndWakeupEngine as it was (null on a fresh instance), so startEngine then skips
     * the front end.
     */
    private void initSignalProcessingEngine() {
        AILocalSignalAndWakeupConfig config = new AILocalSignalAndWakeupConfig();
        String sspeFileName;
        // 根据录音机类型选择前端资源
        switch (DUILiteSDK.getAudioRecorderType()) {
            case 1:
                sspeFileName = "sspe_uda_wkp_30mm_ch2_mic2_v2.0.0.90.bin";
                break;
            case 3:
                sspeFileName = "sspe_uca_wkp_72mm_ch6_mic6_v2.0.0.90.bin";
                break;
            case 2:
                sspeFileName = "sspe_ula_wkp_35mm_ch4_mic4_v2.0.0.90.bin";
                break;
            case 6:
                sspeFileName = "sspe_uca_wkp_70mm_ch4_mic4_v2.0.0.90.bin";
                break;
            default:
                return;
        }
        config.setSspeResource(sspeFileName);
        config.setWakeupResource("wakeup_aifar_comm_20180104.bin");
        config.setWakeupWord(new String[]{"ni hao xiao le"}, new int[]{1});
        config.setThreshold(new float[]{0.34f});
        config.setLowThreshold(new float[]{0.25f});
        config.setRollBackTime(1200);

        localSignalAndWakeupEngine = AILocalSignalAndWakeupEngine.createInstance();
        // Initialisation reports back through onInit of the listener below, which adjusts the
        // engine once status is 0.
        localSignalAndWakeupEngine.init(config, new AILocalSignalAndWakeupListenerImpl());
    }

    //引擎取消
    public void cancelEngine() {
        // Requires createEngine to have run first, since the field is not null-checked here.
        cloudLASRRealtimeEngine.cancel();
    }

    //引擎创建
    public void createEngine() {
        // The front end is set up before the recognizer so that startEngine can find it;
        // recognizer callbacks go to AILASRRealtimeListenerImpl.
        initSignalProcessingEngine();
        cloudLASRRealtimeEngine = AICloudLASRRealtimeEngine.createInstance();
        // 初始化 实时长语音识别
        cloudLASRRealtimeEngine.init(new AILASRRealtimeListenerImpl());
    }

    //引擎销毁
    public void destroyEngine() {
        // -------------------------释放引擎------------------------
        if (cloudLASRRealtimeEngine != null) {
            // Nulling each field after destroy makes isEngineNull report true and makes
            // feedEngine, startEngine and stopEngine skip the released engine.
            cloudLASRRealtimeEngine.destroy();
            cloudLASRRealtimeEngine = null;
            onASRRealTimeSpeakingCallback = null;
        }

        if (localSignalAndWakeupEngine != null) {
            localSignalAndWakeupEngine.destroy();
            localSignalAndWakeupEngine = null;
        }
    }

    //数据输入引擎
    public void feedEngine(byte[] audioData, int size) {
        if (cloudLASRRealtimeEngine != null) {
            // Caller audio goes straight to the recognizer; it is ignored before createEngine or
            // after destroyEngine.
            cloudLASRRealtimeEngine.feedData(audioData,size);
        }

    }

    //引擎是不是Null
    public boolean isEngineNull() {
        return cloudLASRRealtimeEngine == null;
    }

    public void setOnASRRealTimeSpeakingCallback(OnASRRealTimeSpeakingCallback onASRRealTimeSpeakingCallback) {
        this.onASRRealTimeSpeakingCallback = onASRRealTimeSpeakingCallback;
    }

    //引擎开始工作
    public void startEngine(boolean isHasMic, String setting) {
        // When a front end exists it is started first. The calling thread then sleeps in 100 ms
        // steps until onRawDataReceived sets the volatile audioStarted, which is written on the
        // SDK's callback thread. This blocks the caller, and the recognizer starts only after that
        // audio arrives, or not at all if the wait is interrupted.
        if (localSignalAndWakeupEngine != null) {
            AILocalSignalAndWakeupIntent sspeIntent = new AILocalSignalAndWakeupIntent();
            localSignalAndWakeupEngine.start(sspeIntent);

            // wait until raw audio data has been received from the signal processing engine
            while (!audioStarted) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and stops waiting without starting the recognizer.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        // Each start builds a fresh intent with text smoothing and setUseTProcess on,
        // sensitive-word normalisation off and OGG audio; isHasMic becomes the custom-feed flag
        // and setting the lang extra parameter.
        AICloudLASRRealtimeIntent intent = new AICloudLASRRealtimeIntent();
        intent.setUseTxtSmooth(true);
        intent.setUseTProcess(true);
        intent.setUseSensitiveWdsNorm(false);
        intent.setRes(null);
        intent.setForwardAddresses(null);
        intent.setAudioType(AICloudLASRRealtimeIntent.PCM_ENCODE_TYPE.OGG);
        intent.setUseCustomFeed(isHasMic);
        intent.setServer(AUTH_URL);
        intent.putExtraParam("lang", setting);
        if (DUILiteSDK.getAudioRecorderType() != 0) {
            intent.setFespxEngine(localSignalAndWakeupEngine);
        }

        if (cloudLASRRealtimeEngine != null) {
            cloudLASRRealtimeEngine.start(intent);
        }
    }

    //引擎停止工作
    public void stopEngine() {
        // Stops the recognizer, then the front end, and calls onClose even if neither engine
        // exists. It then clears audioStarted so the next startEngine waits for fresh raw audio.
        if (cloudLASRRealtimeEngine != null) {
            cloudLASRRealtimeEngine.stop();
        }

        if (localSignalAndWakeupEngine != null) {
            localSignalAndWakeupEngine.stop();
        }

        if (onASRRealTimeSpeakingCallback != null) {
            onASRRealTimeSpeakingCallback.onClose();
        }

        audioStarted = false;
    }

    private static CloudLASRRealTimeUtils instance;

    /**
     * Caller contract: onResults gets the result string, onError the SDK error id and message,
     * onInit the recognizer's init status, and onClose is called from stopEngine.
     */
    public interface OnASRRealTimeSpeakingCallback {
        void onResults(String data);

        void onError(int code, String error);

        void onClose();

        void onInit(int status);
    }

    /**
     * As an inner class it reads and writes the outer instance's fields; its private constructor
     * means only the enclosing class creates it.
     */
    public class AILocalSignalAndWakeupListenerImpl implements AILocalSignalAndWakeupListener {
        private AILocalSignalAndWakeupListenerImpl() {
        }

        @Override
        public void onInit(int status) {
            //引擎初始化完成
            Log.i(TAG, "Init result " + status);

            // Only status 0 pushes a wakeupSwitch parameter of 0 to the front end; other statuses
            // are only logged.
            if (status == 0) { // 初始化成功
                HashMap params = new HashMap<>();
                params.put("wakeupSwitch", 0);
                localSignalAndWakeupEngine.setDynamicParam(params);
            }
        }

        @Override
        public void onWakeup(String recordId) {

        }

        @Override
        public void onWakeup(double confidence, String wakeupword) {
            //引擎唤醒
            Log.d(TAG, "唤醒成功 " + wakeupword + " confidence " + confidence);
        }

        @Override
        public void onDoaResult(int angle) {
            //引擎返回角度
            Log.d(TAG, "唤醒的角度:" + angle);
        }

        @Override
        public void onReadyForSpeech() {
            //引擎初始化默认待唤醒
            Log.d(TAG, "你可以用你好小乐来唤醒");
        }

        @Override
        public void onOutputDataReceived(byte[] buffer, int size) {
            // 输出音频数据回调
        }

        @Override
        public void onInputDataReceived(byte[] buffer, int size) {
            // 输入音频数据回调
        }

        @Override
        public void onEchoDataReceived(byte[] buffer, int size) {
            // AEC音频数据回调
        }

        @Override
        public void onEchoVoipDataReceived(byte[] buffer, int size) {
            // AEC特殊接口音频数据回调
        }

        @Override
        public void onMultibfDataReceived(byte[] buffer, int size, int channelNum) {
            // 多波束音频数据回调
        }

        @Override
        public void onAgcDataReceived(byte[] buffer, int size) {
            // AGC音频数据回调
        }

        @Override
        public void onVprintCutDataReceived(int id, byte[] buffer, int size) {
            // VPRINT切分音频回调
        }

        @Override
        public void onSevcDoaResult(int angle) {
        }

        @Override
        public void onSevcNoiseResult(String noise) {
        }

        @Override
        public void onRawDataReceived(byte[] buffer, int size) {
            // The first raw buffer releases the wait loop in startEngine; later buffers only set
            // the flag again.
            Log.d(TAG, "onRawDataReceived " + size);
            audioStarted = true;
        }

        @Override
        public void onResultDataReceived(byte[] buffer, int size, int wakeupStatus) {
            Log.d(TAG, "onResultDataReceived " + size + " wakeup_type " + wakeupStatus);
        }

        @Override
        public void onNearInformation(String nearInfo) {

        }

        @Override
        public void onError(AIError error) {
            //引擎错误回调
        }
    }

    //实时长语音引擎
    public class AILASRRealtimeListenerImpl implements AILASRRealtimeListener {

        /**
         * Passes the SDK error on as its id and message; it is dropped when no callback is set.
         */
        @Override
        public void onError(AIError error) {
            if (onASRRealTimeSpeakingCallback != null) {
                onASRRealTimeSpeakingCallback.onError(error.getErrId(), error.getError());
            }
        }

        @Override
        public void onInit(int status) {
            if (onASRRealTimeSpeakingCallback != null) {
                onASRRealTimeSpeakingCallback.onInit(status);
            }
        }

        @Override
        public void onRawDataReceived(byte[] buffer, int size) {
            //录音机返回的音频数据
        }

        @Override
        public void onResultDataReceived(byte[] buffer, int size) {
            //录音机返回的音频数据
        }

        @Override
        public void onResults(AIResult results) {
            // 只处理结果类型为0的结果
            if (results.getResultType() == 0) {
                // Only results of type 0 reach the caller. Their result object is cast to String,
                // so any other object type would throw ClassCastException here. The string is
                // logged and forwarded unchanged.
                String json = (String) results.getResultObject();
                Log.d("数据测试", "返回的数据是：" + json);
                if (onASRRealTimeSpeakingCallback != null) {
                    onASRRealTimeSpeakingCallback.onResults(json);
                }
            }
        }

        @Override
        public void onReadyForSpeech() {
            //实时录音功能开启
        }
    }
}
