package score;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.socket.SocketManager2;
import callback.ResultCallback;
import logging.Logger;

/**
 * Sends the scores of a finished timed game ("setLevelScore": the level's average and each item's
 * score by key) and hands back the average once the server has it. The level is that of the first
 * item; scores are in the order of the items.
 */
public final class ScoreSubmitter {
    private ScoreSubmitter() {
    }

    public static void submit(List<WordLevelContentDataEntity.ContentsBean> contents, List<Integer> scores,
                              ResultCallback<Integer> callback) {
        List<String> keys = new ArrayList<>();
        for (WordLevelContentDataEntity.ContentsBean content : contents) keys.add(content.getKey());
        WordLevelContentDataEntity.ContentsBean first = contents.get(0);
        send("word", first.getType(), first.getLevel(), keys, scores, callback);
    }

    public static void submitSentences(List<SentenceLevelContentDataEntity.ContentsBean> contents,
                                       List<Integer> scores, ResultCallback<Integer> callback) {
        List<String> keys = new ArrayList<>();
        for (SentenceLevelContentDataEntity.ContentsBean content : contents) keys.add(content.getKey());
        SentenceLevelContentDataEntity.ContentsBean first = contents.get(0);
        send("sentence", first.getType(), first.getLevel(), keys, scores, callback);
    }

    private static void send(String module, String type, String level, List<String> keys, List<Integer> scores,
                             final ResultCallback<Integer> callback) {
        JSONObject byKey = new JSONObject();
        int sum = 0;
        for (int i = 0; i < keys.size(); i++) {
            int score = i < scores.size() ? scores.get(i) : 0;
            sum += score;
            try {
                byKey.put(keys.get(i), score);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        final int average = keys.isEmpty() ? 0 : sum / keys.size();
        SocketManager2.getInstance().submitLevelScore(module, type, level, average, byKey,
                (code, msg, data) -> {
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + msg);
                    }
                    callback.onResult(average);
                });
    }
}
