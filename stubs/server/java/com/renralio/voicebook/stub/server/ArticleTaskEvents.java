/*
 * Stand-in for the article and task events of the app's main socket (api.service.example/login), as
 * app.socket.ArticleApi and SocketManager2.fetchTaskList send them for the find tab's article and
 * task pages: the article labels (getArticleLabel), a label's articles page by page (getArticleV6
 * {page, label}), one more read of an article (addArticleNumber {id}) and the task list (getTaskV10).
 * Articles, their read counts and the tasks are kept in memory between calls.
 */
package com.renralio.voicebook.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class ArticleTaskEvents {
    /** Articles in one page of getArticleV6. */
    static final int PAGE_SIZE = 10;

    final List<String> labels = new ArrayList<>();
    final List<Map<String, Object>> articles = new ArrayList<>();
    final List<Map<String, Object>> tasks = new ArrayList<>();

    ArticleTaskEvents() {
        labels.add("资讯");
        labels.add("政策");
        int id = 1;
        for (String label : labels) {
            for (int i = 1; i <= 12; i++, id++) {
                articles.add(map("id", id, "label", label, "title", label + "文章" + i,
                        "img", "https://img.service.example/article/" + id + ".png",
                        "url", "https://article.service.example/" + id + ".html",
                        "time", "2026-01-" + String.format("%02d", i), "watchNumber", 0));
            }
        }
        tasks.add(map("type", "inviteFriend", "title", "邀请好友", "description", "好友注册后获得奖励",
                "icon", "https://img.service.example/task/invite.png", "rewardFee", 100, "button", "去邀请", "where", 4));
        tasks.add(map("type", "updateApp", "title", "更新到最新版本", "description", "更新后获得奖励",
                "icon", "https://img.service.example/task/update.png", "rewardFee", 50, "button", "去更新", "where", 0));
    }

    static void register(StandInServer server) {
        ArticleTaskEvents events = new ArticleTaskEvents();
        server.socket("getArticleLabel", call -> ok(map("list", new ArrayList<>(events.labels))));
        server.socket("getArticleV6", events::getArticle);
        server.socket("addArticleNumber", events::addArticleNumber);
        server.socket("getTaskV10", call -> ok(map("list", new ArrayList<>(events.tasks))));
    }

    /** The label's articles of the given page (from 1); an empty list past the last one. */
    private synchronized Object getArticle(MainSocket.Call call) {
        String label = call.field("label");
        int page;
        try {
            page = Integer.parseInt(call.field("page"));
        } catch (NumberFormatException e) {
            return fail(Replies.BAD_REQUEST, "参数错误");
        }
        List<Map<String, Object>> ofLabel = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (a.get("label").equals(label)) ofLabel.add(a);
        }
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < ofLabel.size() && i < from + PAGE_SIZE; i++) {
            list.add(new LinkedHashMap<>(ofLabel.get(i)));
        }
        return ok(map("list", list));
    }

    private synchronized Object addArticleNumber(MainSocket.Call call) {
        String id = call.field("id");
        for (Map<String, Object> a : articles) {
            if (String.valueOf(a.get("id")).equals(id)) {
                a.put("watchNumber", (Integer) a.get("watchNumber") + 1);
                return ok(map("watchNumber", a.get("watchNumber")));
            }
        }
        return fail(Replies.BAD_REQUEST, "文章不存在");
    }
}
