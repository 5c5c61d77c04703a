// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.common;

import org.json.JSONObject;

/** Reads a recognition result: {"result": {"rec": text, "var": text still changing}}. */
public class JSONResultParser {
    private final JSONObject result;

    public JSONResultParser(String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (Exception e) {
            root = new JSONObject();
        }
        JSONObject inner = root.optJSONObject("result");
        result = inner != null ? inner : root;
    }

    public String getRec() {
        return result.optString("rec");
    }

    public String getVar() {
        return result.optString("var");
    }

    /** All recognised text so far. */
    public String getAllText() {
        return getRec();
    }
}
