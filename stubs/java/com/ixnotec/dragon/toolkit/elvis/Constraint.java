// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import org.json.JSONException;
import org.json.JSONObject;

/** A named rule of a grammar, kept in its JSON form ({"id": ..., ...}). */
public class Constraint implements JSONCompliant {
    private final String id;
    private final String json;

    private Constraint(String id, String json) {
        this.id = id;
        this.json = json;
    }

    public static Constraint createFromJSON(JSONObject json) throws JSONException {
        return new Constraint(json.getString("id"), json.toString());
    }

    public String getId() {
        return id;
    }

    public Constraint copy() {
        return new Constraint(id, json);
    }

    @Override
    public JSONObject toJSON() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
