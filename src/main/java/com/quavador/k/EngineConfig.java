/*
 * Stores engine settings through setters and turns them into a JSONObject in toJson. The paths and
 * user dictionary go into the JSON only when non-empty. The log profile, optimization flag and
 * language are written on every call. clone relies on the base class copy.
 */
package com.quavador.k;

import android.text.TextUtils;

import com.quavador.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class EngineConfig extends BaseConfig {
    private static String frontBinPathKey = "frontBinPath";
    private static String backBinPathKey = "backBinPath";
    private static String dictPathKey = "dictPath";
    private static String optimizationKey = "optimization";
    private static String langKey = "lang";
    private String frontBinPath;
    private String backBinPath;
    private String dictPath;
    /**
     * Defaults to true, so a fresh config writes optimization as 1.
     */
    private boolean optimization = true;
    private int lang = 0;
    private String userDict = null;

    public final void setFrontBinPath(String frontBinPath) {
        this.frontBinPath = frontBinPath;
    }

    public final void setLang(int lang) {
        this.lang = lang;
    }

    public final void setBackBinPath(String backBinPath) {
        this.backBinPath = backBinPath;
    }

    public final void setUserDict(String userDict) {
        this.userDict = userDict;
    }

    public final void setOptimization(boolean optimization) {
        this.optimization = optimization;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        EngineConfig config = null;
        // The BaseConfig copy result is cast here, so a result that is not an EngineConfig throws
        // ClassCastException.
        config = (EngineConfig)super.copy();
        return config;
    }

    public final void setDictPath(String dictPath) {
        this.dictPath = dictPath;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            // The profile entry is written first, from Log.parseDuiliteLog(), ahead of the config
            // keys.
            result.put("prof", Log.parseDuiliteLog());
            if (!TextUtils.isEmpty(this.frontBinPath)) {
                result.put(frontBinPathKey, this.frontBinPath);
            }

            if (!TextUtils.isEmpty(this.backBinPath)) {
                result.put(backBinPathKey, this.backBinPath);
            }

            if (!TextUtils.isEmpty(this.dictPath)) {
                result.put(dictPathKey, this.dictPath);
            }

            // The flag is written as the integer 1 or 0, not as a JSON boolean.
            result.put(optimizationKey, this.optimization ? 1 : 0);
            if (!TextUtils.isEmpty(this.userDict)) {
                result.put("userDict", this.userDict);
            }

            result.put(langKey, this.lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
