package text;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one dictation result of the speech recognizer (JSON: "ws", a list of words, each with
 * candidates "cw" whose text is "w") into its text, taking the first candidate of each word.
 * Text that is no such JSON comes back as it is.
 */
public class TextNormalizer {
    public static String normalize(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).optString("w"));
            }
        } catch (Exception e) {
            return json;
        }
        return text.toString();
    }
}
