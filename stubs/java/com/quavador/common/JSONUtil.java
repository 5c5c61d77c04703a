// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /** json.put without the checked exception (a non-finite number is left out). */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
