/*
 * Holds a single resource path and has two different JSON forms: toJson adds a "prof" entry from
 * Log.parseDuiliteLog, while toString builds the object without it. The toString form is also
 * stored in a field.
 */
package com.quavador.k;

import android.text.TextUtils;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResBinConfig extends BaseConfig {
    private String resBinPath;
    /**
     * Replaced by every toString call and not read anywhere else in this class.
     */
    private JSONObject json;

    public ResBinConfig() {
    }

    private JSONObject buildJson() {
        this.json = new JSONObject();
        if (!TextUtils.isEmpty(this.resBinPath)) {
            JSONUtil.put(this.json, "resBinPath", this.resBinPath);
        }

        return this.json;
    }

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        ResBinConfig config = null;
        config = (ResBinConfig) super.copy();
        return config;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("prof", Log.parseDuiliteLog());
            // With no path set, toJson returns only {"prof": ...}.
            if (!TextUtils.isEmpty(resBinPath)) {
                result.put("resBinPath", resBinPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final String toString() {
        // Unlike toJson, the result has no "prof" key, so these two forms differ.
        return this.buildJson().toString();
    }
}
