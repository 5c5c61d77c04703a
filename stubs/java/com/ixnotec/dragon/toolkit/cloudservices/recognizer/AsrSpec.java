// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A cloud recognition command and what it needs: custom word lists (id, category, type), a
 * contact list and structured content. JSON form: {"command", "wordlists": [{"id", "category",
 * "type"}], "contact_list", "structured": [ids]}.
 */
public class AsrSpec {
    private final String command;
    private final Map<String, String[]> customLists = new LinkedHashMap<>();
    private final String contactListId;
    private final Set<String> structuredIds = new HashSet<>();
    private final Map<String, WordList> attached = new LinkedHashMap<>();
    private Data.Dictionary settings;

    private AsrSpec(String command, String contactListId) {
        this.command = command;
        this.contactListId = contactListId;
    }

    public static AsrSpec createFromJSON(JSONObject json) throws JSONException {
        AsrSpec spec = new AsrSpec(json.getString("command"), json.has("contact_list") ? json.getString("contact_list") : null);
        JSONArray lists = json.optJSONArray("wordlists");
        for (int i = 0; lists != null && i < lists.length(); i++) {
            JSONObject l = lists.getJSONObject(i);
            spec.customLists.put(l.getString("id"), new String[]{l.optString("category", null), l.optString("type", null)});
        }
        JSONArray structured = json.optJSONArray("structured");
        for (int i = 0; structured != null && i < structured.length(); i++) spec.structuredIds.add(structured.getString(i));
        return spec;
    }

    /** The JSON form of spec, or null for none. */
    public static JSONObject toJSON(AsrSpec spec) {
        if (spec == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("command", spec.command);
            if (spec.contactListId != null) json.put("contact_list", spec.contactListId);
            JSONArray lists = new JSONArray();
            for (Map.Entry<String, String[]> e : spec.customLists.entrySet()) {
                JSONObject l = new JSONObject().put("id", e.getKey());
                if (e.getValue()[0] != null) l.put("category", e.getValue()[0]);
                if (e.getValue()[1] != null) l.put("type", e.getValue()[1]);
                lists.put(l);
            }
            json.put("wordlists", lists);
            json.put("structured", new JSONArray(spec.structuredIds));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void attachSettings(Data.Dictionary settings) {
        this.settings = settings;
    }

    /** Attaches the list for one of the required ids; false for an id this command does not use. */
    public boolean attachWordList(WordList wordList, String listId) {
        if (!customLists.containsKey(listId) && !structuredIds.contains(listId) && !listId.equals(contactListId)) return false;
        attached.put(listId, wordList);
        return true;
    }

    public RecogSpec createRecogSpec() {
        return new RecogSpec(command, settings, new LinkedHashMap<>(attached));
    }

    public String getContactListId() {
        return contactListId;
    }

    public Set<String> getRequiredCustomWordListIds() {
        return new HashSet<>(customLists.keySet());
    }

    public Set<String> getStructuredContentIds() {
        return new HashSet<>(structuredIds);
    }

    public String getGrammarCategory(String listId) {
        String[] l = customLists.get(listId);
        return l == null ? null : l[0];
    }

    public String getGrammarType(String listId) {
        String[] l = customLists.get(listId);
        return l == null ? null : l[1];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AsrSpec && String.valueOf(toJSON(this)).equals(String.valueOf(toJSON((AsrSpec) o)));
    }

    @Override
    public int hashCode() {
        return String.valueOf(toJSON(this)).hashCode();
    }
}
