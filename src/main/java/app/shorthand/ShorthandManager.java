/*
 * A singleton that turns shorthand-article operations into SocketManager2 requests and turns the
 * JSON replies into values for callbacks. fetchContent and loadEntries check "code" first: a
 * non-zero code is logged and answered with an empty string or an empty list, and parse failures
 * also end in empty or partial results. syncMessage keeps state across calls, holding one
 * timestamp from the first message of a segment until a message with isEnd. recordStartTime sets
 * the two times that reportCurrentText sends, so until it has run they are 0.
 */
package app.shorthand;

import androidx.recyclerview.widget.RecyclerView;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.caption.ShorthandListEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webbridge.MessageSaver;

public class ShorthandManager extends MessageSaver {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ShorthandManager instance = new ShorthandManager();
    /**
     * -1 means no segment is in progress, so the next message's timestamp starts a new one.
     */
    private Long pendingTimestamp = -1L;
    /**
     * startTime is on the server clock and startMillis is on the device clock, both taken by
     * recordStartTime.
     */
    private long startTime;
    private long startMillis;

    public static ShorthandManager getInstance() {
        return instance;
    }

    public void deleteEntry(ShorthandListEntity entity, RecyclerView view, ArticleListAdapter adapter) {
        // The key goes out as a one-element array, and the row disappears only when DeleteCallback
        // gets code 0.
        SocketManager2.getInstance().delete(new String[]{entity.getKey()}, new DeleteCallback(this, view, adapter, entity));
    }

    public void reportCurrentText() {
        // Takes the text of the language entry at the session's language index and reports it
        // together with the times from recordStartTime.
        String text = "" + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text;
        CrashReporter.getInstance().onProgress(text, startTime, startMillis);
    }

    public void fetchContent(String key, final callback.ResultCallback<String> callback) {
        SocketManager2.getInstance().findArticleById(key, new ValueCallback2<JSONObject>() {
            @Override
            public void accept(JSONObject data) {
                // If reading "code", "errMsg" or "data" throws, article stays null and the
                // callback gets "". Every path calls the callback exactly once.
                JSONObject article = null;
                try {
                    int code = data.getInt("code");
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.log("code=" + code + " errMsg=" + errMsg);
                        callback.onResult("");
                        return;
                    }
                    article = data.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = "";
                if (article != null) {
                    try {
                        result = article.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(result);
            }
        });
    }

    public void loadEntries(final callback.ResultCallback<List<ShorthandListEntity>> callback) {
        // The list is created before the request and captured by the callback, so every outcome
        // hands back this same list, possibly empty.
        final List<ShorthandListEntity> list = new ArrayList<>();
        SocketManager2.getInstance().findAll(new ValueCallback2<JSONObject>() {
            @Override
            public void accept(JSONObject data) {
                JSONArray articles = null;
                try {
                    int code = data.getInt("code");
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.log("code=" + code + " errMsg=" + errMsg);
                        callback.onResult(list);
                        return;
                    }
                    articles = data.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(articles != null) {
                    int len = articles.length();
                    for (int i = 0; i < len; i++) {
                        try {
                            JSONObject jsonObject = articles.getJSONObject(i);
                            String articleId = jsonObject.getString("articleId");
                            String title = jsonObject.getString("title");
                            long lastEditTime = jsonObject.getLong("lastEditTime");
                            String value = jsonObject.getString("prefix50words");
                            ShorthandListEntity saved = new ShorthandListEntity(articleId, title, value, lastEditTime);
                            list.add(saved);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Stops at the first malformed article and keeps those parsed before
                            // it. For example, if the third of five entries lacks "title", the
                            // callback gets two entries.
                            break;
                        }
                    }
                }
                callback.onResult(list);
            }
        });
    }

    public void saveEntry(String title, String content, String articleId) {
        // No callback is passed, so this method reports no outcome to its caller.
        SocketManager2.getInstance().keepArticle(title, content, articleId, null);
    }

    /**
     * 同一段内容沿用首条消息的时间戳，结束后重置
     */
    public void syncMessage(String text, boolean isEnd, MessageEntity entity) {
        // Example: messages with timestamps 100, 105 and 110, the last having isEnd, are all sent
        // as "100". The next message then starts over with its own timestamp.
        if (pendingTimestamp == -1L) {
            pendingTimestamp = entity.getTimestamp();
        }
        SocketManager2.getInstance().sendTalk(String.valueOf(pendingTimestamp), text, isEnd);
        if (isEnd) {
            pendingTimestamp = -1L;
        }
    }

    public void recordStartTime() {
        startTime = TimeUtils.getServerTimeMillis();
        startMillis = System.currentTimeMillis();
    }
}
