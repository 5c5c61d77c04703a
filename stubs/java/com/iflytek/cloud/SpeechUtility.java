// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Holds the app id given to createUtility ("appid=...,key=value"). Without one no utility exists,
 * and createRecognizer/createSynthesizer/createEvaluator return null.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        String appId = null;
        if (params != null) {
            for (String pair : params.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && SpeechConstant.APPID.equals(kv[0].trim())) appId = kv[1].trim();
            }
        }
        if (appId == null || appId.isEmpty()) return null;
        utility = new SpeechUtility(appId);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    /** The local speech service is a separate app that this stand-in does not provide. */
    public boolean checkServiceInstalled() {
        return false;
    }

    public boolean openEngineSettings(String engine) {
        return false;
    }
}
