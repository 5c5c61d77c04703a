/*
 * Holds a pause time, defaulting to 300, and an enabled flag, defaulting to true, but writes only
 * the pause time into JSON; toString renders that JSON.
 */
package com.quavador.q;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public final class PauseTimeConfig extends BaseConfig {
    private JSONObject json;
    private int pauseTime;
    private boolean enabled;

    public PauseTimeConfig() {
        this.pauseTime = 300;
        this.enabled = true;
        init();
    }

    public final void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Each call replaces the stored json field with a fresh object, so objects returned
        // earlier are not updated.
        this.json = json;
        JSONUtil.put(json, "pauseTime", Integer.valueOf(this.pauseTime));
        return this.json;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
