// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {
    /** put that leaves the key out instead of throwing (e.g. for a non-finite number). */
    public JSONObject tryPut(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    /** Puts the items' JSON forms as an array (nothing for a null list). */
    public JSONObject tryPutList(String key, java.util.List<? extends com.ixnotec.dragon.toolkit.oem.api.JSONCompliant> items) {
        if (items == null) return this;
        org.json.JSONArray array = new org.json.JSONArray();
        for (com.ixnotec.dragon.toolkit.oem.api.JSONCompliant item : items) array.put(item.toJSON());
        return tryPut(key, array);
    }

    /** Puts the strings as an array (nothing for a null list). */
    public JSONObject tryPutStringList(String key, java.util.List<String> items) {
        return items == null ? this : tryPut(key, new org.json.JSONArray(items));
    }
}
