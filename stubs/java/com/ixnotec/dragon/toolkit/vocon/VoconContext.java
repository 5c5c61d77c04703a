// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import org.json.JSONException;
import org.json.JSONObject;

/** A context of the local recogniser, as described by its JSON form. */
public class VoconContext implements JSONCompliant {
    private final String json;

    private VoconContext(JSONObject json) {
        this.json = json.toString();
    }

    public static VoconContext createFromJSON(JSONObject json) throws JSONException {
        return new VoconContext(json);
    }

    @Override
    public JSONObject toJSON() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VoconContext && json.equals(((VoconContext) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }
}
