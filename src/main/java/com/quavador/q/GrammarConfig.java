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

    public final void setOutputPath(String str) {
        // A null or empty path is logged and ignored, keeping the previous value, initially empty.
        if (TextUtils.isEmpty(str)) {
            Log.e(TAG, "Invalid outputPath");
        } else {
            this.outputPath = str;
        }
    }

    public final JSONObject buildJson() {
        // Both keys are always written; a value never set goes out as an empty string.
        JSONObject jSONObj = new JSONObject();
        try {
            jSONObj.put("outputPath", this.outputPath);
            jSONObj.put("ebnf", this.ebnf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObj;
    }

    public final void setEbnf(String str) {
        if (TextUtils.isEmpty(str)) {
            Log.e(TAG, "Invalid ebnf");
        } else {
            this.ebnf = str;
        }
    }

    public final GrammarConfig copy() throws CloneNotSupportedException {
        // Field copy via clone; both fields are Strings shared with the original.
        return (GrammarConfig) super.clone();
    }
}
