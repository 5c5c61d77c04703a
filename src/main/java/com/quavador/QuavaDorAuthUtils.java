/*
 * Initializes the speech SDK with product credentials and a device id, and records the outcome in
 * a public flag. The short overload passes fixed credential strings to the six-argument one. The
 * two longer overloads build the same configuration, but only the callback variant also reports
 * success or failure to the caller. isAuthSucceeded starts false and changes only inside the SDK's
 * init callbacks.
 */
package com.quavador;

import android.content.Context;

/**
 * AiSpeech授权认证
 */
public class QuavaDorAuthUtils {
    private static QuavaDorAuthUtils instance;
    /**
     * Written only from the SDK listener: it becomes true after a success callback and is set back
     * to false on any error.
     */
    public boolean isAuthSucceeded = false;

    /**
     * Created once on the first call; the inner null check under the class lock stops two first
     * callers from both constructing an instance.
     */
    public static QuavaDorAuthUtils getInstance() {
        if (instance == null) {
            synchronized (QuavaDorAuthUtils.class) {
                if (instance == null) {
                    instance = new QuavaDorAuthUtils();
                }
            }
        }
        return instance;
    }

    /**
     * userId becomes the DEVICE_ID extra parameter, and the credential arguments are the fixed
     * strings below.
     */
    public void authQuavaDor(Context context, String userId) {
        authQuavaDor(context,
                "YOUR_CLOUD_API_KEY",
                "YOUR_PRODUCT_ID",
                "YOUR_PRODUCT_KEY",
                "YOUR_PRODUCT_SECRET", userId);
    }

    public void authQuavaDor(Context context, String cloudApiKey, String
            productId, String productKey, String productSecret, String userId) {
        DUILiteConfig duiliteConfig = new DUILiteConfig(
                cloudApiKey,
                productId,
                productKey,
                productSecret);
        // The auth timeout of 5000 and recorder type 0 are handed to the SDK as given. The echo
        // block below runs only when the recorder type read back equals 4.
        duiliteConfig.setAuthTimeout(5000);
        duiliteConfig.setAudioRecorderType(0);
        duiliteConfig.setExtraParameter("DEVICE_ID", userId);

        if (duiliteConfig.getAudioRecorderType() == 4) {
            AIEchoConfig aiEchoConfig = new AIEchoConfig();
            aiEchoConfig.setAecResource(
                    "echo/sspe_aec_ch2_mic1_ref1_asr_v2.0.0.90.bin");
            aiEchoConfig.setChannels(2);
            aiEchoConfig.setMicNumber(1);
            aiEchoConfig.setRecChannel(1);
            duiliteConfig.setEchoConfig(aiEchoConfig);
        }

        DUILiteSDK.init(context,
                duiliteConfig,
                new DUILiteSDK.InitListener() {
                    @Override
                    public void error(String errorCode, String errorMessage) {
                        isAuthSucceeded = false;
                    }

                    @Override
                    public void success() {
                        // Debug mode level 2 is turned on only after init succeeds, before the
                        // flag is raised.
                        DUILiteSDK.setDebugMode(2);
                        isAuthSucceeded = true;
                    }
                });
    }

    /**
     * Builds the same configuration as the overload above. onInitResult is called without a null
     * check, so callers must pass a non-null listener.
     */
    public void authQuavaDor(Context context, String cloudApiKey, String
            productId, String productKey, String productSecret, String userId, OnInitResult onInitResult) {
        DUILiteConfig duiliteConfig = new DUILiteConfig(
                cloudApiKey,
                productId,
                productKey,
                productSecret);
        duiliteConfig.setAuthTimeout(5000);
        duiliteConfig.setAudioRecorderType(0);
        duiliteConfig.setExtraParameter("DEVICE_ID", userId);

        if (duiliteConfig.getAudioRecorderType() == 4) {
            AIEchoConfig aiEchoConfig = new AIEchoConfig();
            aiEchoConfig.setAecResource(
                    "echo/sspe_aec_ch2_mic1_ref1_asr_v2.0.0.90.bin");
            aiEchoConfig.setChannels(2);
            aiEchoConfig.setMicNumber(1);
            aiEchoConfig.setRecChannel(1);
            duiliteConfig.setEchoConfig(aiEchoConfig);
        }

        DUILiteSDK.init(context,
                duiliteConfig,
                new DUILiteSDK.InitListener() {
                    @Override
                    public void error(String errorCode, String errorMessage) {
                        // The flag is updated before the caller is notified, so a listener that
                        // reads isAuthSucceeded sees the new value.
                        isAuthSucceeded = false;
                        onInitResult.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void success() {
                        DUILiteSDK.setDebugMode(2);
                        isAuthSucceeded = true;
                        onInitResult.onSuccess();
                    }
                });
    }

    public interface OnInitResult {
        void onError(String errorCode, String errorMessage);

        void onSuccess();
    }

}
