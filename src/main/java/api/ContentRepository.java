package api;

import com.renralio.voicebook.entity.galrinex.ArticleLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntityArticle;

import app.socket.SocketManager2;
import callback.ResultCallback;

/**
 * The article module's catalogue over the main socket: the levels of an article type
 * ("findTypeContent") and the articles of one level ("findLevelContent").
 */
public final class ContentRepository {
    private ContentRepository() {
    }

    public static void fetchTypeContent(String type, ResultCallback<FindTypeContentDataEntityArticle> callback) {
        SocketManager2.getInstance().findTypeArticle(callback::onResult, type);
    }

    public static void fetchLevelContent(String type, String level, ResultCallback<ArticleLevelContentDataEntity> callback) {
        SocketManager2.getInstance().findLevelContent(
                data -> callback.onResult((ArticleLevelContentDataEntity) data), "article", type, level);
    }
}
