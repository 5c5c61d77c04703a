package app.speech;

import com.quavador.CloudLASRRealTimeUtils;

/**
 * 语音云的回调监听
 */
public abstract class AsrCallbackAdapter implements CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback {


}
