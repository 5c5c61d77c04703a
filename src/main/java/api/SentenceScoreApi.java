package api;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.SentenceScoreDetailEntity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.socket.SocketManager2;
import callback.ResultCallback;

/**
 * The score detail of a sentence level's timed game: each sentence of the level ("findLevelContent")
 * with the score the game gave it ("getLevelScore"), and the saved-sentence changes made on the
 * detail screen.
 */
public final class SentenceScoreApi {
    private SentenceScoreApi() {
    }

    public static void getScoreDetails(String type, String level,
                                       final ResultCallback<List<SentenceScoreDetailEntity>> callback) {
        SocketManager2.getInstance().fetchLevelScore("sentence", type, level, scores ->
                SocketManager2.getInstance().findLevelContent(data -> {
                    SentenceLevelContentDataEntity content = (SentenceLevelContentDataEntity) data;
                    List<SentenceScoreDetailEntity> entities = new ArrayList<>();
                    for (SentenceLevelContentDataEntity.ContentsBean bean : content.getContents()) {
                        float score = (float) scores.optDouble(bean.getKey(), 0);
                        entities.add(new SentenceScoreDetailEntity(bean.getValue(), score, bean.getKey(),
                                bean.getPinyin(), bean.isIsCollected()));
                    }
                    callback.onResult(entities);
                }, "sentence", type, level));
    }

    public static void uploadCollects(Map<String, UpdatePractiseContentEntity<Boolean>> updates) {
        ScoreApi.submitPendingUpdates(updates);
    }
}
