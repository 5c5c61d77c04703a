// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core;

import com.ixnotec.dragon.toolkit.core.data.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word for a grammar: how it is written (surface form), optionally how it is said (spoken
 * form) or a structured form (e.g. first/last name), and the id of the item it came from.
 */
public class Word {
    private final int userId;
    private final String surfaceForm;
    private final String spokenForm;
    private final Data.Dictionary customForm;

    public Word(String surfaceForm, String spokenForm) {
        this(0, surfaceForm, spokenForm, null);
    }

    public Word(int userId, String surfaceForm, String spokenForm) {
        this(userId, surfaceForm, spokenForm, null);
    }

    public Word(int userId, Data.Dictionary customForm) {
        this(userId, null, null, customForm);
    }

    private Word(int userId, String surfaceForm, String spokenForm, Data.Dictionary customForm) {
        this.userId = userId;
        this.surfaceForm = surfaceForm;
        this.spokenForm = spokenForm;
        this.customForm = customForm;
    }

    public int getUserId() {
        return userId;
    }

    public String getSurfaceForm() {
        return surfaceForm;
    }

    public String getSpokenForm() {
        return spokenForm;
    }

    public Data.Dictionary getCustomForm() {
        return customForm;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", userId);
            if (surfaceForm != null) json.put("surface", surfaceForm);
            if (spokenForm != null) json.put("spoken", spokenForm);
            if (customForm != null) {
                JSONObject custom = new JSONObject();
                customForm.putInJSON(custom, false);
                json.put("custom", custom);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static Word createFromJSON(JSONObject json) throws JSONException {
        JSONObject custom = json.optJSONObject("custom");
        return new Word(json.optInt("id"), json.has("surface") ? json.getString("surface") : null,
                json.has("spoken") ? json.getString("spoken") : null,
                custom == null ? null : Data.Dictionary.createFromJSON(custom));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Word && toJSON().toString().equals(((Word) o).toJSON().toString());
    }

    @Override
    public int hashCode() {
        return toJSON().toString().hashCode();
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
