// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

import org.json.JSONException;
import org.json.JSONObject;

/** A parameter holding data; its JSON form has "type", "key" and "value". */
public abstract class DataParam extends Param {
    DataParam(int type, String key) {
        super(type, key);
    }

    DataParam(JSONObject json) throws JSONException {
        super(json.getInt("type"), json.getString("key"));
    }
}
