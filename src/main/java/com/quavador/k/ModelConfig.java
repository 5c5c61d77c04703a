/*
 * Turns a model description (type, config path, model path) into JSON, and adjusts the output
 * depending on the type string.
 */
package com.quavador.k;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelConfig extends BaseConfig {
    /**
     * Defaults to empty so the equals checks in toJson have a value; an unset type is written out
     * as "type": "".
     */
    private String type = "";
    private String configPath;
    private String modelPath;

    public ModelConfig() {
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public final void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    /**
     * Gives a field-by-field copy through BaseConfig.copy, so maps and arrays are shared.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (ModelConfig) super.copy();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Null or empty paths are left out of the output entirely.
            if (!TextUtils.isEmpty(this.configPath)) {
                json.put("configPath", this.configPath);
            }

            // anti-spoofing does not take a model path
            if (!TextUtils.isEmpty(this.modelPath) && !this.type.equals("speakerAntiSpoofing")) {
                json.put("modelPath", this.modelPath);
            }

            // text-dependent recognition is reported as plain speaker recognition
            json.put("type", this.type.equals("textDependent") ? "speakerRecognition" : this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public final String getType() {
        return this.type;
    }
}
