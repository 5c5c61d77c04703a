/*
 * Serializes a resource path and channel count, together with a "prof" entry taken from
 * Log.parseDuiliteLog, into the JSON object handed to the engine.
 */
package com.quavador.k;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalMdsConfig extends BaseConfig {
    private String resBinPath;
    private int channels;

    public LocalMdsConfig() {
    }

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    public final void setChannels(int channels) {
        this.channels = channels;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // The profile entry goes in through JSONUtil.put and is not covered by this try; the
            // two direct puts below are.
            JSONUtil.put(json, "prof", Log.parseDuiliteLog());
            // With a null resBinPath, org.json's put removes the key instead of storing null.
            json.put("resBinPath", this.resBinPath);
            json.put("channels", this.channels);
            return json;
        } catch (JSONException e) {
            // On failure the object is returned with whatever keys were already added, never null.
            e.printStackTrace();
            return json;
        }
    }

    public final int getChannels() {
        return this.channels;
    }

    @Override
    public final String toString() {
        // Plain text for logging; it is not the JSON form and has no "prof" entry.
        return "LocalMdsConfig{resBinPath=\'" + this.resBinPath + '\'' + ", channels=" + this.channels + '}';
    }
}
