// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The values exchanged with the speech server: strings, dictionaries and sequences. */
public abstract class Data {

    abstract Object toJSONValue() throws JSONException;

    public static class String extends Data {
        private final java.lang.String value;

        public String(java.lang.String value) {
            this.value = value;
        }

        @Override
        Object toJSONValue() {
            return value;
        }

        @Override
        public java.lang.String toString() {
            return value;
        }
    }

    public static class Sequence extends Data {
        private final java.util.List<Data> items = new java.util.ArrayList<>();

        @Override
        Object toJSONValue() throws JSONException {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Data item : items) array.put(item.toJSONValue());
            return array;
        }
    }

    public static class Dictionary extends Data {
        private final Map<java.lang.String, Data> entries = new LinkedHashMap<>();

        public static Dictionary createFromJSON(JSONObject json) throws JSONException {
            Dictionary dict = new Dictionary();
            for (Iterator<java.lang.String> keys = json.keys(); keys.hasNext(); ) {
                java.lang.String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONObject) dict.entries.put(key, createFromJSON((JSONObject) value));
                else dict.entries.put(key, new String(java.lang.String.valueOf(value)));
            }
            return dict;
        }

        public void put(java.lang.String key, java.lang.String value) {
            entries.put(key, new String(value));
        }

        /** The string under key, or null when there is none. */
        public String getString(java.lang.String key) {
            Data d = entries.get(key);
            return d instanceof String ? (String) d : null;
        }

        /** The dictionary under key, or null when there is none. */
        public Dictionary getDictionary(java.lang.String key) {
            Data d = entries.get(key);
            return d instanceof Dictionary ? (Dictionary) d : null;
        }

        /** Puts each entry into json (callers pass false: the values go in as they are). */
        public void putInJSON(JSONObject json, boolean typed) throws JSONException {
            for (Map.Entry<java.lang.String, Data> e : entries.entrySet()) json.put(e.getKey(), e.getValue().toJSONValue());
        }

        @Override
        Object toJSONValue() throws JSONException {
            JSONObject json = new JSONObject();
            putInJSON(json, false);
            return json;
        }
    }
}
