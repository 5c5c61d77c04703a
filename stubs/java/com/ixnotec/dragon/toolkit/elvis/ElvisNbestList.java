// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.elvis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The choices of one recognition, best first. JSON form: {"entries": [entry...]}. */
public class ElvisNbestList extends ArrayList<ElvisNbestList.Entry> {

    public ElvisNbestList(List<Entry> entries) {
        super(entries);
    }

    public static ElvisNbestList createFromJSON(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("entries");
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) entries.add(Entry.createFromJSON(array.getJSONObject(i)));
        return new ElvisNbestList(entries);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (Entry e : this) array.put(e.toJSON());
        try {
            json.put("entries", array);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** One choice: the constraint it matched, its score (lower is better) and its words. */
    public static class Entry {
        private final String constraint;
        private final int score;
        private final List<Word> words = new ArrayList<>();

        public Entry(String constraint, int score) {
            this.constraint = constraint;
            this.score = score;
        }

        public void addWord(Word word) {
            words.add(word);
        }

        public int getScore() {
            return score;
        }

        static Entry createFromJSON(JSONObject json) throws JSONException {
            Entry e = new Entry(json.optString("constraint", null), json.getInt("score"));
            JSONArray array = json.getJSONArray("words");
            for (int i = 0; i < array.length(); i++) e.addWord(Word.createFromJSON(array.getJSONObject(i)));
            return e;
        }

        JSONObject toJSON() {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (Word w : words) array.put(w.toJSON());
            try {
                json.put("constraint", constraint).put("score", score).put("words", array);
            } catch (JSONException ignored) {
            }
            return json;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Entry && toJSON().toString().equals(((Entry) o).toJSON().toString());
        }

        @Override
        public int hashCode() {
            return toJSON().toString().hashCode();
        }

        /** The recognised words, separated by spaces. */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Word w : words) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(w.surfaceForm);
            }
            return sb.toString();
        }

        /** A recognised word: its slot, written and spoken form, phrase, word ids and score. */
        public static class Word {
            public final String wordSlot;
            public final String surfaceForm;
            public final String spokenForm;
            public final String fullPhrase;
            public final int[] wordIds;
            public final int rawScore;
            public final boolean generic;

            public Word(String wordSlot, String surfaceForm, String spokenForm, String fullPhrase, int[] wordIds, int rawScore, boolean generic) {
                this.wordSlot = wordSlot;
                this.surfaceForm = surfaceForm;
                this.spokenForm = spokenForm;
                this.fullPhrase = fullPhrase;
                this.wordIds = wordIds;
                this.rawScore = rawScore;
                this.generic = generic;
            }

            public Word(String wordSlot, String surfaceForm, String spokenForm, String fullPhrase, int[] wordIds, boolean generic) {
                this(wordSlot, surfaceForm, spokenForm, fullPhrase, wordIds, 0, generic);
            }

            static Word createFromJSON(JSONObject json) throws JSONException {
                JSONArray ids = json.getJSONArray("ids");
                int[] wordIds = new int[ids.length()];
                for (int i = 0; i < wordIds.length; i++) wordIds[i] = ids.getInt(i);
                return new Word(json.optString("slot", null), json.optString("surface", null), json.optString("spoken", null),
                        json.optString("phrase", null), wordIds, json.optInt("score"), json.optBoolean("generic"));
            }

            JSONObject toJSON() {
                JSONObject json = new JSONObject();
                JSONArray ids = new JSONArray();
                for (int id : wordIds == null ? new int[0] : wordIds) ids.put(id);
                try {
                    json.put("slot", wordSlot).put("surface", surfaceForm).put("spoken", spokenForm)
                            .put("phrase", fullPhrase).put("ids", ids).put("score", rawScore).put("generic", generic);
                } catch (JSONException ignored) {
                }
                return json;
            }
        }
    }
}
