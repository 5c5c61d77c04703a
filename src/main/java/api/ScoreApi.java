package api;

import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.WordScoreDetailEntity;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.socket.SocketManager2;
import callback.ResultCallback;

/**
 * The score detail of a word level's timed game: each word of the level ("findLevelContent") with
 * the score the game gave it ("getLevelScore"), and the saved-word changes made on the detail screen.
 */
public final class ScoreApi {
    private ScoreApi() {
    }

    public static void fetchEntities(String type, String level, final ResultCallback<List<WordScoreDetailEntity>> callback) {
        SocketManager2.getInstance().fetchLevelScore("word", type, level, scores ->
                SocketManager2.getInstance().findLevelContent(data -> {
                    WordLevelContentDataEntity content = (WordLevelContentDataEntity) data;
                    List<WordScoreDetailEntity> entities = new ArrayList<>();
                    for (WordLevelContentDataEntity.ContentsBean bean : content.getContents()) {
                        float score = (float) scores.optDouble(bean.getKey(), 0);
                        entities.add(new WordScoreDetailEntity(bean.getValue(), score, bean.getKey(),
                                bean.getPinyin(), bean.isIsCollected()));
                    }
                    callback.onResult(entities);
                }, "word", type, level));
    }

    public static void submitPendingUpdates(Map<String, UpdatePractiseContentEntity<Boolean>> updates) {
        for (UpdatePractiseContentEntity<Boolean> update : updates.values()) {
            SocketManager2.getInstance().updatePracticeContent(update, null);
        }
        updates.clear();
    }
}
