// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.q;

import org.json.JSONObject;

/** Base of the q configs: clone is a plain field copy; init builds the JSON of the defaults. */
public class BaseConfig implements Cloneable {
    protected static final String TAG = "Config";

    protected void init() {
        toJson();
    }

    public JSONObject toJson() {
        return new JSONObject();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
