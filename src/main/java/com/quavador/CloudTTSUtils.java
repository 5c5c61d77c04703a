/*
 * Wraps a cloud text-to-speech engine behind one shared instance that keeps a single synthesis
 * intent. createEngine stores the caller's listener, starts engine initialisation and builds the
 * intent with text type, volume "100" and a save path under external storage. The style, speaker
 * and speed setters then edit that same intent, so changes apply to the next playText. Init,
 * error, ready, progress and completion callbacks are forwarded to the listener, and the rest are
 * ignored. destroyEngine releases the engine and drops the intent and the listener.
 */
package com.quavador;

import android.os.Environment;
import android.text.TextUtils;

import com.quavador.export.config.AICloudTTSConfig;
import com.quavador.export.engines2.AICloudTTSEngine;
import com.quavador.export.intent.AICloudTTSIntent;
import com.quavador.export.listeners.AITTSListener;

public class CloudTTSUtils {
    private static final String TAG = "CloudTTS";

    private AICloudTTSEngine mEngine;
    private AICloudTTSIntent intent;

    //合成音速的设置
    public static final String[] SoundSpeedArray = new String[]{"2", "1.0", "0.5"};
    //合成语句的感情色彩
    public static final String[] SpeakingStyleArray = new String[]{"sad", "default", "happy"};

    /**
     * Created by the first getInstance call, using the same double-checked locking as the
     * recognizer wrapper.
     */
    private static CloudTTSUtils instance;

    public static CloudTTSUtils getInstance() {
        if (instance == null) {
            synchronized (CloudTTSUtils.class) {
                if (instance == null) {
                    instance = new CloudTTSUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Read through CloudTTSUtils.this inside the SDK listener, so replacing it in a later
     * createEngine, or clearing it in destroyEngine, affects callbacks that are still arriving.
     */
    private OnVoicePlayCallbackListener callbackListener;

    // 创建引擎
    public void createEngine(OnVoicePlayCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
        mEngine = AICloudTTSEngine.createInstance();
        //创建中间配置对象
        AICloudTTSConfig config = new AICloudTTSConfig();
        // 初始化
        mEngine.init(config, new AITTSListener() {
            @Override
            public void onInit(int status) {
                //引擎初始化完成
                if (CloudTTSUtils.this.callbackListener != null) {
                    CloudTTSUtils.this.callbackListener.onInit(status);
                }
            }

            @Override
            public void onError(String utteranceId, AIError error) {
                //引擎回调错误回调
                if (CloudTTSUtils.this.callbackListener != null) {
                    // Only the error message reaches the caller; the AIError id is not passed on.
                    CloudTTSUtils.this.callbackListener.onError(utteranceId, error.getError());
                }
            }

            @Override
            public void onReady(String utteranceId) {
                if (CloudTTSUtils.this.callbackListener != null) {
                    CloudTTSUtils.this.callbackListener.onReady(utteranceId);
                }
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] buffer) {
                //合成数据返回
            }

            @Override
            public void onSynthesizeStart(String utteranceId) {
                //合成开始
            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {
                //合成结束
            }

            @Override
            public void onTimestampReceived(byte[] buffer, int length) {
            }

            @Override
            public void onPhonemesDataArrived(String utteranceId, String buffer) {
            }

            @Override
            public void onProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished) {
                //进度回调第一个参数为当前进度，第二个参数为一共的时长
                if (CloudTTSUtils.this.callbackListener != null) {
                    CloudTTSUtils.this.callbackListener.onProgress(currentTime, totalTime, isRefTextTTSFinished);
                }
            }

            @Override
            public void onCompletion(String utteranceId) {
                // 播放完成
                if (CloudTTSUtils.this.callbackListener != null) {
                    CloudTTSUtils.this.callbackListener.onCompletion(utteranceId);
                }
            }
        });

        intent = new AICloudTTSIntent();
        intent.setTextType("text");
        intent.setVolume("100");
        //合成音频的保存路径
        String voicePath = Environment.getExternalStorageDirectory() + "/tts";
        // Synthesised audio is saved to a tts folder under the external storage root.
        intent.setSaveAudioPath(voicePath);
    }

    //释放引擎
    public void destroyEngine() {
        if (mEngine != null) {
            mEngine.destroy();
            mEngine = null;
            // Dropping the intent makes the getters return an empty string and the setters do
            // nothing until createEngine runs again. The fields are nulled only if an engine
            // existed.
            intent = null;
            callbackListener = null;
        }
    }

    //获取合成的情感声线
    public String getSpeakingStyle() {
        if (intent != null) {
            return intent.getSpeakingStyle();
        }
        // Returns an empty string when no intent exists, that is, before createEngine or after
        // destroyEngine.
        return "";
    }

    //获取合成的音速
    public String getVoiceSpeed() {
        if (intent != null) {
            return intent.getSpeed();
        }
        return "";
    }

    //引擎暂停工作
    public void pauseEngine() {
        if (mEngine != null) {
            mEngine.pause();
        }
    }

    //数据合成
    public void playText(String realText) {
        // Null or empty text is dropped without any callback.
        if (TextUtils.isEmpty(realText)) {
            return;
        }
        // The limit counts UTF-16 chars. A 600-char text passes, while a 601-char text reports an
        // error through the listener with the fixed id "70911" and nothing is spoken.
        if (realText.length() > 600) {
            if (callbackListener != null) {
                callbackListener.onError("70911", "内容超出600字符，将不会被播放");
            }
            return;
        }
        if (mEngine != null) {
            // Each call reuses the shared intent, so the current style, speaker and speed apply.
            // It also passes the same fixed utterance id, so callbacks cannot tell calls apart by
            // id.
            mEngine.speak(intent, realText, "1024");
        }
    }

    //引擎继续工作
    public void resumeEngine() {
        if (mEngine != null) {
            mEngine.resume();
        }
    }

    //设置合成的情感声线
    public void setSpeakingStyle(String type) {
        if (intent != null) {
            intent.setSpeakingStyle(type);
        }
    }

    //设置合成音色
    public void setVoiceSpeaker(String speaker) {
        if (intent != null) {
            intent.setSpeaker(speaker);
        }
    }

    //设置合成语速
    public void setVoiceSpeed(String speed) {
        if (intent != null) {
            intent.setSpeed(speed);
        }
    }

    //引擎停止工作
    public void stopEngine() {
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    /**
     * Receiver for forwarded engine events. onError gets the utterance id and message, and also
     * gets the "70911" id from the length check in playText.
     */
    public interface OnVoicePlayCallbackListener {
        void onProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished);

        void onInit(int status);

        void onCompletion(String utteranceId);

        void onReady(String utteranceId);

        void onError(String utteranceId, String error);

    }
}
