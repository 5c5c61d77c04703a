package com.quavador.k;

import android.text.TextUtils;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public final class ResBinConfig extends BaseConfig {
    private String resBinPath;
    private JSONObject json;

    public ResBinConfig() {
    }

    /**
     * Rebuilt on every call so the output follows the current resBinPath. An unset path gives
     * "{}".
     */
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
    public final String toString() {
        return this.buildJson().toString();
    }
}
