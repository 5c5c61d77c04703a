/*
 * Stores a grammar text and an output path, both starting as empty strings, and turns them into a
 * JSON object under the keys "outputPath" and "ebnf". Each setter keeps the old value and logs an
 * error when given null or an empty string.
 */
package com.quavador.q;

import android.text.TextUtils;

import com.quavador.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class GrammarConfig extends BaseConfig {
    private String ebnf;
    private String outputPath;

    public GrammarConfig() {
        this.outputPath = "";
        this.ebnf = "";
    }

    public final String getOutputPath() {
        return this.outputPath;
    }

    public final void setOutputPath(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            Log.e(TAG, "Invalid outputPath");
        } else {
            this.outputPath = outputPath;
        }
    }

    /**
     * A JSONException from put is only printed, so the caller may receive an object missing one or
     * both keys.
     */
    public final JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("outputPath", this.outputPath);
            json.put("ebnf", this.ebnf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final void setEbnf(String ebnf) {
        if (TextUtils.isEmpty(ebnf)) {
            Log.e(TAG, "Invalid ebnf");
        } else {
            this.ebnf = ebnf;
        }
    }

    public final GrammarConfig copy() throws CloneNotSupportedException {
        return (GrammarConfig) super.clone();
    }
}
