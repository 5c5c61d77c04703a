/*
 * Holds the path to an SSPE binary. It serializes only through toString, because toJson is not
 * overridden and still returns the empty base object.
 */
package com.quavador.k;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class SspeConfig extends BaseConfig {
    private String sspeBinPath;

    public SspeConfig() {
    }

    /**
     * Writes "prof" first and then sspeBinPath; a null path leaves its key out. If the put fails,
     * the partly filled object is still returned.
     */
    private JSONObject buildJson() {
        JSONObject json = new JSONObject();
        JSONUtil.put(json, "prof", Log.parseDuiliteLog());

        try {
            json.put("sspeBinPath", this.sspeBinPath);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }

    public final void setSspeBinPath(String sspeBinPath) {
        this.sspeBinPath = sspeBinPath;
    }

    @Override
    public final String toString() {
        return this.buildJson().toString();
    }
}
