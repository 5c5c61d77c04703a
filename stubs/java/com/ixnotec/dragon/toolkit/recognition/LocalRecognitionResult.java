// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.recognition;

import org.json.JSONObject;

/** A result of an on-device recogniser, with its choices in JSON form. */
public abstract class LocalRecognitionResult {
    private final JSONObject choices;

    protected LocalRecognitionResult(JSONObject choices) {
        this.choices = choices;
    }
}
