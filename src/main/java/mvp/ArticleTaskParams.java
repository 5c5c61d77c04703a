package mvp;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.entity.find.ArticleEntity;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.socket.ArticleApi;
import app.socket.SocketManager2;
import logging.Logger;

/**
 * Presenter shared by the article page and the task page: article labels and pages of articles of
 * the selected label (ArticleApi), read counts, and the task list (getTaskV10).
 */
public class ArticleTaskParams {

    public FindView view;
    public String label;
    public int page;
    public boolean more = true;
    public boolean loading;
    public boolean loaded;

    public ArticleTaskParams(FindView view) {
        this.view = view;
    }

    /** Loads labels, the first label's articles and the tasks, once until release. */
    public void loadData() {
        if (loaded) {
            return;
        }
        loaded = true;
        ArticleApi.getArticleLabel((code, msg, data) -> {
            if (code != 0) {
                Logger.logResponse(code, msg, data);
                return;
            }
            try {
                List<String> labels = JSON.parseArray(data.getJSONArray("list").toString(), String.class);
                ThreadUtils.runOnMainThread(() -> view.showTopics(labels));
                if (!labels.isEmpty()) {
                    selectLabel(labels.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        onFragmentResume();
    }

    public void selectLabel(String label) {
        this.label = label;
        page = 0;
        more = true;
        loading = false;
        loadMoreArticles();
    }

    public void loadMoreArticles() {
        if (loading || !more || label == null) {
            return;
        }
        loading = true;
        final String requested = label;
        ArticleApi.getArticle(page + 1, requested, (code, msg, data) -> {
            if (!requested.equals(label)) {
                return;
            }
            loading = false;
            List<ArticleEntity> articles = new ArrayList<>();
            if (code == 0) {
                try {
                    articles = JSON.parseArray(data.getJSONArray("list").toString(), ArticleEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logResponse(code, msg, data);
            }
            more = !articles.isEmpty();
            if (more) {
                page++;
            }
            final List<ArticleEntity> result = articles;
            ThreadUtils.runOnMainThread(() -> {
                view.setArticlesRefreshing(!more);
                if (!result.isEmpty()) {
                    view.showArticles(result);
                }
            });
        });
    }

    public boolean hasMore() {
        return more;
    }

    public void addWatchCount(int id) {
        ArticleApi.addArticleNumber(id, (code, msg, data) -> {
            if (code != 0) {
                Logger.logResponse(code, msg, data);
            }
        });
    }

    /** Refreshes the task list. */
    public void onFragmentResume() {
        SocketManager2.getInstance().fetchTaskList(list -> {
            List<TaskEntity> tasks = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                tasks.add(new TaskEntity(o.optString("type"), o.optString("title"), o.optString("description"),
                        o.optString("icon"), o.optInt("rewardFee"), o.optString("button"), o.optInt("where")));
            }
            ThreadUtils.runOnMainThread(() -> view.showTasks(tasks));
        });
    }

    /** Forgets the loaded state, so the next loadData starts again from the first page. */
    public void release() {
        loaded = false;
        label = null;
        page = 0;
        more = true;
        loading = false;
    }
}
