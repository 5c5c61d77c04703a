/*
 * Stand-in for the community side of the app's own servers (api.example/app/{release,openapi}/v13/find/...,
 * user/homepage, mine/nickname/update, notify/..., the picture and video uploads of api.example and
 * api.publish.example, and the welfare (sign-language) video lists): what
 * com.renralio.voicebook.app.feature.find.utils.FindApi and the find screens call. It keeps, in
 * memory, the posts, comments, replies, likes, topics, follows, blacklists, remarks and notices that
 * the calls make; lists page by cursor (the index of the next item, "" at the end).
 */
package com.renralio.voicebook.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class FindEndpoints {
    static final int NOT_FOUND = 43001;
    static final int NOT_OWNER = 43002;
    static final int BLOCKED = 43003;
    static final String FILES = "https://files.example/find/";

    static final class Post {
        int postId;
        String uid;
        int postType;
        String content;
        String location;
        List<Integer> topics = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        String video;
        List<Object> atList = new ArrayList<>();
        long time;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        int views;
    }

    static final class Comment {
        int commentId;
        int postId;
        String uid;
        String content;
        List<Object> atList = new ArrayList<>();
        long time;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    static final class Reply {
        int replyId;
        int commentId;
        String uid;
        String toUid;
        String content;
        List<Object> atList = new ArrayList<>();
        long time;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    static final class Topic {
        int topicId;
        String title;
        String content = "";
        int searches;
    }

    /** One notice to one user: kind like, comment or at (targetType post, comment or reply), or announce. */
    static final class Notice {
        int id;
        String uid;
        String kind;
        String targetType;
        String fromUid;
        int postId;
        int commentId;
        int replyId;
        long time;
        boolean read;
        Map<String, Object> announce;
    }

    private static final Object LOCK = new Object();
    private static final Map<Integer, Post> POSTS = new LinkedHashMap<>();
    private static final Map<Integer, Comment> COMMENTS = new LinkedHashMap<>();
    private static final Map<Integer, Reply> REPLIES = new LinkedHashMap<>();
    private static final Map<Integer, Topic> TOPICS = new LinkedHashMap<>();
    private static final List<Notice> NOTICES = new ArrayList<>();
    /** uid to the uids it follows, in the order followed. */
    private static final Map<String, Set<String>> FOLLOWS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> BLACKS = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> REMARKS = new LinkedHashMap<>();
    private static final Map<String, String> BACKGROUNDS = new LinkedHashMap<>();
    private static final Map<String, Integer> NEW_FANS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> REPORTS = new ArrayList<>();
    private static int nextId = 1;

    static final List<Map<String, Object>> POST_REASONS = List.of(
            map("reasonId", 1, "reason", "垃圾广告", "isOther", 0),
            map("reasonId", 2, "reason", "色情低俗", "isOther", 0),
            map("reasonId", 3, "reason", "人身攻击", "isOther", 0),
            map("reasonId", 4, "reason", "其他", "isOther", 1));
    static final List<Map<String, Object>> USER_REASONS = List.of(
            map("reasonId", 11, "reason", "冒充他人", "isOther", 0),
            map("reasonId", 12, "reason", "骚扰谩骂", "isOther", 0),
            map("reasonId", 13, "reason", "其他", "isOther", 1));
    /** The welfare (sign-language) videos: label to videos. */
    static final Map<String, List<Map<String, Object>>> WELFARE = new LinkedHashMap<>();

    private FindEndpoints() {
    }

    static void register(StandInServer server, Accounts accounts) {
        synchronized (LOCK) {
            POSTS.clear();
            COMMENTS.clear();
            REPLIES.clear();
            TOPICS.clear();
            NOTICES.clear();
            FOLLOWS.clear();
            BLACKS.clear();
            REMARKS.clear();
            BACKGROUNDS.clear();
            NEW_FANS.clear();
            REPORTS.clear();
            nextId = 1;
            for (String title : new String[]{"听障生活", "手语学习", "求职经验"}) {
                topic(title).content = "关于" + title + "的讨论";
            }
            WELFARE.clear();
            WELFARE.put("日常用语", List.of(
                    video("你好", "00:12"), video("谢谢", "00:09"), video("再见", "00:10")));
            WELFARE.put("数字", List.of(video("一到十", "00:40")));
        }

        // Posts.
        post(server, accounts, "/app/release/v13/find/post/list", (a, r) -> {
            String type = r.field("type");
            Set<String> follows = follows(a.uid);
            List<Post> list = new ArrayList<>();
            for (Post p : newestFirst()) {
                if (blocked(a.uid, p.uid)) continue;
                if ("follow".equals(type) && !follows.contains(p.uid)) continue;
                list.add(p);
            }
            return ok(page(list, r, p -> postJson(accounts, a, p)));
        });
        post(server, accounts, "/app/openapi/v13/find/post/detail", (a, r) -> {
            Post p = POSTS.get(intOf(r.field("postId")));
            if (p == null) return fail(NOT_FOUND, "帖子已删除");
            p.views++;
            return ok(postJson(accounts, a, p));
        });
        post(server, accounts, "/app/release/v13/find/post/user/list", (a, r) -> {
            String uid = r.field("postUid");
            List<Post> list = new ArrayList<>();
            for (Post p : newestFirst()) {
                if (p.uid.equals(uid)) list.add(p);
            }
            if (intOf(r.field("sortingType")) == 2) Collections.reverse(list);
            return ok(page(list, r, p -> postJson(accounts, a, p)));
        });
        post(server, accounts, "/app/release/v13/find/topic/post/list", (a, r) -> {
            int topicId = intOf(r.field("topicId"));
            List<Post> list = new ArrayList<>();
            for (Post p : newestFirst()) {
                if (p.topics.contains(topicId) && !blocked(a.uid, p.uid)) list.add(p);
            }
            return ok(page(list, r, p -> postJson(accounts, a, p)));
        });
        post(server, accounts, "/app/release/v13/find/post", (a, r) -> {
            String content = str(r.body.get("content"));
            List<String> pictures = strings(r.body.get("pictureList"));
            String video = str(r.body.get("video"));
            if (content.trim().isEmpty() && pictures.isEmpty() && video.isEmpty()) {
                return fail(Replies.BAD_REQUEST, "发布内容不能为空");
            }
            Post p = new Post();
            p.postId = nextId++;
            p.uid = a.uid;
            p.postType = intOf(r.field("postType"));
            p.content = content;
            p.location = str(r.body.get("location"));
            for (String title : strings(r.body.get("topicList"))) {
                p.topics.add(topic(title).topicId);
            }
            for (String name : pictures) p.pictures.add(fileUrl(name));
            p.video = video.isEmpty() ? "" : fileUrl(video);
            p.atList = list(r.body.get("atList"));
            p.time = System.currentTimeMillis();
            POSTS.put(p.postId, p);
            for (String uid : atUids(p.atList)) notice(server, uid, "at", "post", a.uid, p.postId, 0, 0);
            return ok(map("postId", p.postId));
        });
        post(server, accounts, "/app/release/v13/find/post/del", (a, r) -> {
            Post p = POSTS.get(intOf(r.field("postId")));
            if (p == null) return fail(NOT_FOUND, "帖子已删除");
            if (!p.uid.equals(a.uid)) return fail(NOT_OWNER, "只能删除自己的帖子");
            POSTS.remove(p.postId);
            COMMENTS.values().removeIf(c -> c.postId == p.postId);
            return ok();
        });
        post(server, accounts, "/app/release/v13/find/post/report", (a, r) -> report(a, "post", r));
        post(server, accounts, "/app/release/v13/find/user/report", (a, r) -> report(a, "user", r));
        post(server, accounts, "/app/openapi/v13/find/report/reason/list", (a, r) ->
                ok(map("list", intOf(r.field("reportType")) == 2 ? USER_REASONS : POST_REASONS)));

        // Comments and replies.
        post(server, accounts, "/app/release/v13/find/post/comment/list", (a, r) -> {
            int postId = intOf(r.field("postId"));
            List<Comment> list = new ArrayList<>();
            for (Comment c : COMMENTS.values()) {
                if (c.postId == postId) list.add(c);
            }
            Collections.reverse(list);
            return ok(page(list, r, c -> commentJson(accounts, a, c)));
        });
        post(server, accounts, "/app/release/v13/find/post/comment/detail", (a, r) -> {
            Comment c = COMMENTS.get(intOf(r.field("commentId")));
            return c == null ? fail(NOT_FOUND, "评论已删除") : ok(commentJson(accounts, a, c));
        });
        post(server, accounts, "/app/release/v13/find/post/comment", (a, r) -> {
            Post p = POSTS.get(intOf(r.field("postId")));
            if (p == null) return fail(NOT_FOUND, "帖子已删除");
            String content = str(r.body.get("content"));
            if (content.trim().isEmpty()) return fail(Replies.BAD_REQUEST, "评论不能为空");
            if (blocked(p.uid, a.uid)) return fail(BLOCKED, "对方已将你屏蔽");
            Comment c = new Comment();
            c.commentId = nextId++;
            c.postId = p.postId;
            c.uid = a.uid;
            c.content = content;
            c.atList = list(r.body.get("atList"));
            c.time = System.currentTimeMillis();
            COMMENTS.put(c.commentId, c);
            notice(server, p.uid, "comment", "comment", a.uid, p.postId, c.commentId, 0);
            for (String uid : atUids(c.atList)) notice(server, uid, "at", "comment", a.uid, p.postId, c.commentId, 0);
            return ok(commentJson(accounts, a, c));
        });
        post(server, accounts, "/app/release/v13/find/post/comment/del", (a, r) -> {
            Comment c = COMMENTS.get(intOf(r.field("commentId")));
            if (c == null) return fail(NOT_FOUND, "评论已删除");
            Post p = POSTS.get(c.postId);
            if (!c.uid.equals(a.uid) && (p == null || !p.uid.equals(a.uid))) return fail(NOT_OWNER, "无权删除");
            COMMENTS.remove(c.commentId);
            REPLIES.values().removeIf(x -> x.commentId == c.commentId);
            return ok();
        });
        post(server, accounts, "/app/release/v13/find/post/comment/reply/list", (a, r) -> {
            Comment c = COMMENTS.get(intOf(r.field("commentId")));
            if (c == null) return fail(NOT_FOUND, "评论已删除");
            return ok(page(replies(c.commentId), r, x -> replyJson(accounts, a, x)));
        });
        post(server, accounts, "/app/release/v13/find/post/comment/reply", (a, r) -> {
            Comment c = COMMENTS.get(intOf(r.field("commentId")));
            if (c == null) return fail(NOT_FOUND, "评论已删除");
            String content = str(r.body.get("content"));
            if (content.trim().isEmpty()) return fail(Replies.BAD_REQUEST, "回复不能为空");
            Reply x = new Reply();
            x.replyId = nextId++;
            x.commentId = c.commentId;
            x.uid = a.uid;
            String toUid = str(r.body.get("toUid"));
            x.toUid = toUid.isEmpty() ? c.uid : toUid;
            x.content = content;
            x.atList = list(r.body.get("atList"));
            x.time = System.currentTimeMillis();
            REPLIES.put(x.replyId, x);
            notice(server, x.toUid, "comment", "reply", a.uid, c.postId, c.commentId, x.replyId);
            for (String uid : atUids(x.atList)) notice(server, uid, "at", "reply", a.uid, c.postId, c.commentId, x.replyId);
            return ok(replyJson(accounts, a, x));
        });
        post(server, accounts, "/app/release/v13/find/post/comment/reply/del", (a, r) -> {
            Reply x = REPLIES.get(intOf(r.field("replyId")));
            if (x == null) return fail(NOT_FOUND, "回复已删除");
            if (!x.uid.equals(a.uid)) return fail(NOT_OWNER, "只能删除自己的回复");
            REPLIES.remove(x.replyId);
            return ok();
        });

        // Likes: of a post, a comment or a reply.
        post(server, accounts, "/app/release/v13/find/like", (a, r) -> {
            int id = intOf(r.field("id"));
            String type = str(r.body.get("type"));
            boolean like = intOf(r.field("isLike")) == 1;
            Set<String> likes;
            String owner;
            int postId;
            int commentId = 0;
            int replyId = 0;
            switch (type) {
                case "post": {
                    Post p = POSTS.get(id);
                    if (p == null) return fail(NOT_FOUND, "帖子已删除");
                    likes = p.likes;
                    owner = p.uid;
                    postId = p.postId;
                    break;
                }
                case "comment": {
                    Comment c = COMMENTS.get(id);
                    if (c == null) return fail(NOT_FOUND, "评论已删除");
                    likes = c.likes;
                    owner = c.uid;
                    postId = c.postId;
                    commentId = c.commentId;
                    break;
                }
                case "reply": {
                    Reply x = REPLIES.get(id);
                    if (x == null) return fail(NOT_FOUND, "回复已删除");
                    Comment c = COMMENTS.get(x.commentId);
                    likes = x.likes;
                    owner = x.uid;
                    postId = c == null ? 0 : c.postId;
                    commentId = x.commentId;
                    replyId = x.replyId;
                    break;
                }
                default:
                    return fail(Replies.BAD_REQUEST, "点赞类型错误");
            }
            boolean changed = like ? likes.add(a.uid) : likes.remove(a.uid);
            if (like && changed) notice(server, owner, "like", type, a.uid, postId, commentId, replyId);
            return ok(map("isLike", like ? 1 : 0, "likeCount", likes.size()));
        });

        // Users and relations.
        post(server, accounts, "/app/release/v13/user/homepage", (a, r) -> {
            Accounts.Account u = accounts.byUid(r.field("homepageUid"));
            if (u == null) return fail(NOT_FOUND, "用户不存在");
            Map<String, Object> json = userJson(a, u);
            int posts = 0;
            for (Post p : POSTS.values()) if (p.uid.equals(u.uid)) posts++;
            json.put("postCount", posts);
            json.put("fansCount", fans(u.uid).size());
            json.put("followCount", follows(u.uid).size());
            json.put("background", BACKGROUNDS.getOrDefault(u.uid, ""));
            Integer added = NEW_FANS.get(u.uid);
            json.put("addFansCount", a.uid.equals(u.uid) && added != null && added > 0 ? "+" + added : "");
            return ok(json);
        });
        post(server, accounts, "/app/release/v13/find/follow", (a, r) -> {
            String uid = str(r.body.get("followUid"));
            if (accounts.byUid(uid) == null) return fail(NOT_FOUND, "用户不存在");
            if (uid.equals(a.uid)) return fail(Replies.BAD_REQUEST, "不能关注自己");
            follow(a.uid, uid, intOf(r.field("isFollow")) == 1);
            return ok(map("relation", relation(a.uid, uid)));
        });
        post(server, accounts, "/app/release/v13/find/follow-many", (a, r) -> {
            for (String uid : strings(r.body.get("followUidList"))) {
                if (!uid.equals(a.uid) && accounts.byUid(uid) != null) follow(a.uid, uid, true);
            }
            return ok();
        });
        post(server, accounts, "/app/release/v13/find/follow/recommend", (a, r) -> {
            List<Accounts.Account> list = new ArrayList<>();
            for (String uid : posters()) {
                Accounts.Account u = accounts.byUid(uid);
                if (u != null && !uid.equals(a.uid) && !follows(a.uid).contains(uid) && !blocked(a.uid, uid)) list.add(u);
            }
            return ok(page(list, r, u -> userJson(a, u)));
        });
        relationList(server, accounts, "/app/release/v13/find/follow/list", a -> follows(a.uid));
        relationList(server, accounts, "/app/release/v13/find/fans/list", a -> {
            NEW_FANS.remove(a.uid);
            return fans(a.uid);
        });
        relationList(server, accounts, "/app/release/v13/find/friend-list", a -> {
            Set<String> friends = new LinkedHashSet<>(follows(a.uid));
            friends.retainAll(fans(a.uid));
            return friends;
        });
        relationList(server, accounts, "/app/release/v13/find/black-list", a -> set(BLACKS, a.uid));
        post(server, accounts, "/app/release/v13/find/black-list/add", (a, r) -> {
            String uid = str(r.body.get("uid"));
            if (accounts.byUid(uid) == null) return fail(NOT_FOUND, "用户不存在");
            set(BLACKS, a.uid).add(uid);
            return ok(map("relation", relation(a.uid, uid)));
        });
        post(server, accounts, "/app/release/v13/find/black-list/remove", (a, r) -> {
            set(BLACKS, a.uid).remove(str(r.body.get("uid")));
            return ok();
        });
        post(server, accounts, "/app/release/v13/find/remark/update", (a, r) -> {
            String uid = str(r.body.get("uid"));
            if (accounts.byUid(uid) == null) return fail(NOT_FOUND, "用户不存在");
            String remark = str(r.body.get("remark")).trim();
            if (remark.length() > 20) return fail(Replies.BAD_REQUEST, "备注不能超过20个字");
            REMARKS.computeIfAbsent(a.uid, k -> new LinkedHashMap<>()).put(uid, remark);
            return ok(map("remark", remark));
        });
        post(server, accounts, "/app/release/v13/find/add-fans-count/clear", (a, r) -> {
            NEW_FANS.remove(a.uid);
            return ok();
        });
        post(server, accounts, "/app/release/v13/find/user/at/search", (a, r) -> {
            String text = str(r.body.get("text"));
            Set<String> known = new LinkedHashSet<>(follows(a.uid));
            known.addAll(fans(a.uid));
            List<Object> list = new ArrayList<>();
            for (String uid : known) {
                Accounts.Account u = accounts.byUid(uid);
                if (u != null && name(u).contains(text) && list.size() < intOf(r.field("limit"), 20)) list.add(userJson(a, u));
            }
            return ok(map("list", list));
        });
        post(server, accounts, "/app/release/v13/mine/nickname/update", (a, r) -> {
            String nickname = str(r.body.get("nickname")).trim();
            if (nickname.isEmpty() || nickname.length() > 16) {
                return ok(map("isShowMessage", true, "message", "昵称长度为1-16个字"));
            }
            a.nickName = nickname;
            return ok(map("isShowMessage", false, "message", ""));
        });

        // Search and topics.
        post(server, accounts, "/app/release/v13/find/search/list", (a, r) -> {
            String text = str(r.body.get("text"));
            if (intOf(r.field("searchType")) == 2) {
                List<Accounts.Account> users = new ArrayList<>();
                for (String uid : posters()) {
                    Accounts.Account u = accounts.byUid(uid);
                    if (u != null && !text.isEmpty() && name(u).contains(text)) users.add(u);
                }
                return ok(page(users, r, u -> userJson(a, u)));
            }
            List<Post> list = new ArrayList<>();
            for (Post p : newestFirst()) {
                if (!text.isEmpty() && p.content.contains(text) && !blocked(a.uid, p.uid)) list.add(p);
            }
            return ok(page(list, r, p -> postJson(accounts, a, p)));
        });
        server.http("/app/openapi/v13/find/search", r -> {
            String text = str(r.body.get("text"));
            List<Object> list = new ArrayList<>();
            synchronized (LOCK) {
                for (Topic t : TOPICS.values()) {
                    if (!text.isEmpty() && t.title.contains(text)) {
                        list.add(map("searchType", 3, "text", t.title, "title", t.title, "topicId", t.topicId));
                    }
                }
                for (Post p : newestFirst()) {
                    if (!text.isEmpty() && p.content.contains(text) && list.size() < 10) {
                        list.add(map("searchType", 1, "text", text, "title", p.content, "topicId", 0));
                    }
                }
            }
            return ok(map("list", list));
        });
        server.http("/app/openapi/v13/find/topic/detail", r -> {
            synchronized (LOCK) {
                Topic t = TOPICS.get(intOf(r.field("topicId")));
                return t == null ? fail(NOT_FOUND, "话题不存在") : ok(topicJson(accounts, t));
            }
        });
        server.http("/app/openapi/v13/find/topic/search", r -> {
            String text = str(r.body.get("text"));
            List<Object> list = new ArrayList<>();
            synchronized (LOCK) {
                for (Topic t : TOPICS.values()) {
                    if (t.title.contains(text)) {
                        t.searches++;
                        list.add(map("searchType", 3, "text", t.title, "title", t.title, "topicId", t.topicId));
                    }
                }
            }
            return ok(map("list", list));
        });
        server.http("/app/openapi/v13/find/topic/search-list", r -> {
            synchronized (LOCK) {
                List<Topic> list = new ArrayList<>(TOPICS.values());
                list.sort((x, y) -> y.searches - x.searches);
                Map<String, Object> page = page(list, r, t -> topicJson(accounts, t));
                return ok(page);
            }
        });
        server.http("/app/openapi/v13/find/topic/heat-list", r -> {
            synchronized (LOCK) {
                List<Topic> list = new ArrayList<>(TOPICS.values());
                list.sort((x, y) -> userCount(y) - userCount(x));
                Map<String, Object> page = page(list, r, t -> topicJson(accounts, t));
                page.put("isEnd", "".equals(page.get("cursor")));
                return ok(page);
            }
        });

        // Uploads (token in the path): the name the post refers to comes back as fileName.
        server.http("/app/openapi/v13/find/post/upload/picture/*", r -> upload(accounts, r, "picture"));
        server.http("/app/openapi/v13/find/post/upload/video/*", r -> upload(accounts, r, "video"));
        server.http("/app/openapi/v13/find/bg/update/*", r -> {
            Object answer = upload(accounts, r, "picture");
            Accounts.Account a = accounts.byToken(tokenOfPath(r.path));
            if (a != null && ((Integer) ((Map<?, ?>) answer).get("code")) == 0) {
                synchronized (LOCK) {
                    BACKGROUNDS.put(a.uid, fileUrl((String) ((Map<?, ?>) ((Map<?, ?>) answer).get("data")).get("fileName")));
                }
            }
            return answer;
        });

        // Notices.
        post(server, accounts, "/app/release/v13/notify/announce/list", (a, r) -> {
            List<Notice> list = notices(a.uid, "announce");
            if (list.isEmpty()) {
                Notice n = new Notice();
                n.id = nextId++;
                n.uid = a.uid;
                n.kind = "announce";
                n.time = System.currentTimeMillis();
                n.announce = map("title", "欢迎来到广场", "content", "在这里分享你的生活，认识新朋友。",
                        "description", "", "img", "", "where", 0, "whereData", "", "webTitle", "", "webUrl", "");
                NOTICES.add(n);
                list = notices(a.uid, "announce");
            }
            return ok(page(list, r, n -> map("id", n.id, "isRead", n.read ? 1 : 0, "time", time(n.time),
                    "type", "announce", "announceData", n.announce)));
        });
        post(server, accounts, "/service/release/v13/notify/like/list", (a, r) ->
                ok(page(notices(a.uid, "like"), r, n -> noticeJson(accounts, n))));
        post(server, accounts, "/service/release/v13/notify/comment/list", (a, r) ->
                ok(page(notices(a.uid, "comment"), r, n -> noticeJson(accounts, n))));
        post(server, accounts, "/app/release/v13/notify/at/list", (a, r) ->
                ok(page(notices(a.uid, "at"), r, n -> noticeJson(accounts, n))));
        for (String kind : new String[]{"all", "announce", "like", "comment", "at"}) {
            post(server, accounts, "/app/release/v13/notify/read/" + kind, (a, r) -> {
                int id = intOf(r.field("id"));
                for (Notice n : NOTICES) {
                    if (n.uid.equals(a.uid) && ("all".equals(kind) || (n.kind.equals(kind) && n.id == id))) n.read = true;
                }
                pushCount(server, a.uid);
                return ok();
            });
            post(server, accounts, "/app/release/v13/notify/delete/" + kind, (a, r) -> {
                int id = intOf(r.field("id"));
                boolean removed = NOTICES.removeIf(n -> n.uid.equals(a.uid) && n.id == id && ("all".equals(kind) || n.kind.equals(kind)));
                pushCount(server, a.uid);
                return removed ? ok() : fail(NOT_FOUND, "消息不存在");
            });
        }

        // Welfare (sign-language) videos: labels over the socket, lists by label in pages.
        server.socket("getSignLangVideoLabel", call -> {
            synchronized (LOCK) {
                return ok(map("labels", new ArrayList<>(WELFARE.keySet())));
            }
        });
        HttpFront.Handler welfare = r -> {
            List<Map<String, Object>> all;
            synchronized (LOCK) {
                all = WELFARE.get(str(r.body.get("label")));
            }
            if (all == null) return fail(NOT_FOUND, "没有这个分类");
            int limit = Math.max(1, intOf(r.field("limit"), 10));
            int from = Math.min(all.size(), Math.max(0, intOf(r.field("offset"))) * limit);
            int to = Math.min(all.size(), from + limit);
            return ok(map("isEnd", to >= all.size(), "list", new ArrayList<>(all.subList(from, to))));
        };
        server.http("/app/mobile/v11/getSignLangVideoList", welfare);
        server.http("/service/mobile/v11/getSignLangVideoList", welfare);
    }

    // ---- plumbing

    interface Body {
        Object handle(Accounts.Account account, HttpFront.Request request) throws Exception;
    }

    /** A token-checked endpoint whose work runs under the store's lock. */
    private static void post(StandInServer server, Accounts accounts, String path, Body body) {
        server.http(path, r -> {
            Accounts.Account a = accounts.byToken(r.field("token"));
            if (a == null) return fail(Replies.BAD_TOKEN, "请先登录");
            synchronized (LOCK) {
                return body.handle(a, r);
            }
        });
    }

    private static void relationList(StandInServer server, Accounts accounts, String path,
                                     Function<Accounts.Account, Collection<String>> uids) {
        post(server, accounts, path, (a, r) -> {
            String text = str(r.body.get("text"));
            List<Accounts.Account> list = new ArrayList<>();
            for (String uid : new ArrayList<>(uids.apply(a))) {
                Accounts.Account u = accounts.byUid(uid);
                if (u != null && (text.isEmpty() || name(u).contains(text) || remark(a.uid, uid).contains(text))) list.add(u);
            }
            return ok(page(list, r, u -> userJson(a, u)));
        });
    }

    /** One page of items from the cursor (an index); the next cursor is "" after the last item. */
    private static <T> Map<String, Object> page(List<T> items, HttpFront.Request r, Function<T, Object> json) {
        int from = Math.min(items.size(), Math.max(0, intOf(r.field("cursor"))));
        int limit = Math.max(1, intOf(r.field("limit"), 10));
        int to = Math.min(items.size(), from + limit);
        List<Object> list = new ArrayList<>();
        for (T item : items.subList(from, to)) list.add(json.apply(item));
        return map("cursor", to < items.size() ? String.valueOf(to) : "", "list", list);
    }

    private static Object report(Accounts.Account a, String kind, HttpFront.Request r) {
        int reasonId = intOf(r.field("reasonId"));
        boolean known = false;
        boolean other = false;
        for (Map<String, Object> reason : "post".equals(kind) ? POST_REASONS : USER_REASONS) {
            if ((Integer) reason.get("reasonId") == reasonId) {
                known = true;
                other = (Integer) reason.get("isOther") == 1;
            }
        }
        if (!known) return fail(Replies.BAD_REQUEST, "请选择举报原因");
        String otherReason = str(r.body.get("otherReason")).trim();
        if (other && otherReason.isEmpty()) return fail(Replies.BAD_REQUEST, "请填写举报原因");
        if ("post".equals(kind) && !POSTS.containsKey(intOf(r.field("postId")))) return fail(NOT_FOUND, "帖子已删除");
        REPORTS.add(map("from", a.uid, "kind", kind, "target", "post".equals(kind) ? r.field("postId") : r.field("uid"),
                "reasonId", reasonId, "otherReason", otherReason));
        return ok();
    }

    private static Object upload(Accounts accounts, HttpFront.Request r, String field) {
        Accounts.Account a = accounts.byToken(tokenOfPath(r.path));
        if (a == null) return fail(Replies.BAD_TOKEN, "请先登录");
        byte[] bytes = r.files.get(field);
        if (bytes == null || bytes.length == 0) return fail(Replies.BAD_REQUEST, "文件为空");
        String name = field + "/" + UUID.randomUUID() + ("video".equals(field) ? ".mp4" : ".jpg");
        return ok(map("fileName", name, "url", fileUrl(name)));
    }

    private static String tokenOfPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String fileUrl(String name) {
        return name.startsWith("http") ? name : FILES + name;
    }

    private static Topic topic(String title) {
        for (Topic t : TOPICS.values()) {
            if (t.title.equals(title)) return t;
        }
        Topic t = new Topic();
        t.topicId = nextId++;
        t.title = title;
        TOPICS.put(t.topicId, t);
        return t;
    }

    private static void notice(StandInServer server, String uid, String kind, String targetType, String fromUid,
                               int postId, int commentId, int replyId) {
        if (uid == null || uid.equals(fromUid) || blocked(uid, fromUid)) return;
        Notice n = new Notice();
        n.id = nextId++;
        n.uid = uid;
        n.kind = kind;
        n.targetType = targetType;
        n.fromUid = fromUid;
        n.postId = postId;
        n.commentId = commentId;
        n.replyId = replyId;
        n.time = System.currentTimeMillis();
        NOTICES.add(n);
        pushCount(server, uid);
    }

    /** The unread counters, pushed to the user's open sockets as ServerPushManager reads them. */
    private static void pushCount(StandInServer server, String uid) {
        int like = 0, comment = 0, at = 0, announce = 0;
        for (Notice n : NOTICES) {
            if (!n.uid.equals(uid) || n.read) continue;
            switch (n.kind) {
                case "like": like++; break;
                case "comment": comment++; break;
                case "at": at++; break;
                default: announce++;
            }
        }
        server.push(uid, "notifyCount", map("likeCount", like, "commentCount", comment, "atCount", at,
                "announceCount", announce, "total", like + comment + at + announce));
    }

    private static List<Notice> notices(String uid, String kind) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : NOTICES) {
            if (n.uid.equals(uid) && n.kind.equals(kind)) list.add(n);
        }
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> noticeJson(Accounts accounts, Notice n) {
        Accounts.Account from = accounts.byUid(n.fromUid);
        Post p = POSTS.get(n.postId);
        Comment c = COMMENTS.get(n.commentId);
        Reply x = REPLIES.get(n.replyId);
        String what = "post".equals(n.targetType) ? "帖子" : "comment".equals(n.targetType) ? "评论" : "回复";
        return map("id", n.id, "isRead", n.read ? 1 : 0, "time", time(n.time), "targetType", n.targetType,
                "description", "like".equals(n.kind) ? "赞了你的" + what : "",
                "user", map("uid", n.fromUid, "nickname", from == null ? "" : name(from),
                        "avatar", from == null ? "" : from.avatar, "isLogout", from == null ? 1 : 0),
                "post", map("postId", n.postId, "content", p != null ? p.content : n.postId == 0 ? "" : "该帖子已删除",
                        "where", 53, "whereData", "{\"postId\":" + n.postId + "}"),
                "comment", map("commentId", n.commentId, "content", c != null ? c.content : n.commentId == 0 ? "" : "该评论已删除",
                        "where", 57, "whereData", "{\"commentId\":" + n.commentId + "}"),
                "reply", map("replyId", n.replyId, "content", x != null ? x.content : n.replyId == 0 ? "" : "该回复已删除",
                        "where", 57, "whereData", "{\"commentId\":" + n.commentId + "}"));
    }

    private static List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(POSTS.values());
        Collections.reverse(list);
        return list;
    }

    private static List<Reply> replies(int commentId) {
        List<Reply> list = new ArrayList<>();
        for (Reply x : REPLIES.values()) {
            if (x.commentId == commentId) list.add(x);
        }
        return list;
    }

    /** Users that have posted, newest first, then the rest that follow or are followed. */
    private static Set<String> posters() {
        Set<String> uids = new LinkedHashSet<>();
        for (Post p : newestFirst()) uids.add(p.uid);
        for (Map.Entry<String, Set<String>> e : FOLLOWS.entrySet()) {
            uids.add(e.getKey());
            uids.addAll(e.getValue());
        }
        return uids;
    }

    private static Set<String> set(Map<String, Set<String>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static Set<String> follows(String uid) {
        return set(FOLLOWS, uid);
    }

    private static Set<String> fans(String uid) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : FOLLOWS.entrySet()) {
            if (e.getValue().contains(uid)) fans.add(e.getKey());
        }
        return fans;
    }

    private static void follow(String uid, String target, boolean on) {
        if (on) {
            if (follows(uid).add(target)) NEW_FANS.merge(target, 1, Integer::sum);
        } else {
            follows(uid).remove(target);
        }
    }

    /** 0 self, 1 not followed, 2 followed, 3 following each other. */
    private static int relation(String viewer, String uid) {
        if (viewer.equals(uid)) return 0;
        if (!follows(viewer).contains(uid)) return 1;
        return follows(uid).contains(viewer) ? 3 : 2;
    }

    private static boolean blocked(String viewer, String uid) {
        return set(BLACKS, viewer).contains(uid);
    }

    private static String remark(String viewer, String uid) {
        Map<String, String> remarks = REMARKS.get(viewer);
        String remark = remarks == null ? null : remarks.get(uid);
        return remark == null ? "" : remark;
    }

    private static String name(Accounts.Account u) {
        return u.nickName == null ? "" : u.nickName;
    }

    private static Map<String, Object> userJson(Accounts.Account viewer, Accounts.Account u) {
        int relation = relation(viewer.uid, u.uid);
        List<String> blacks = new ArrayList<>(set(BLACKS, viewer.uid));
        String nickname = name(u);
        return map("uid", u.uid, "nickname", nickname, "avatar", u.avatar, "sex", u.sex,
                "location", u.registerLocation, "certifyType", 0, "relation", relation,
                "remark", remark(viewer.uid, u.uid),
                "friendId", relation == 3 ? Math.abs(u.uid.hashCode() % 100000) + 1 : 0,
                "blackId", blacks.contains(u.uid) ? blacks.indexOf(u.uid) + 1 : 0,
                "letter", nickname.isEmpty() ? "#" : nickname.substring(0, 1));
    }

    private static Map<String, Object> postJson(Accounts accounts, Accounts.Account viewer, Post p) {
        Accounts.Account u = accounts.byUid(p.uid);
        int comments = 0;
        for (Comment c : COMMENTS.values()) {
            if (c.postId == p.postId) comments += 1 + replies(c.commentId).size();
        }
        List<Object> topics = new ArrayList<>();
        for (int id : p.topics) {
            Topic t = TOPICS.get(id);
            if (t != null) topics.add(topicJson(accounts, t));
        }
        return map("postId", p.postId, "uid", p.uid, "nickname", u == null ? "" : name(u),
                "avatar", u == null ? "" : u.avatar, "sex", u == null ? "" : u.sex, "certifyType", 0,
                "comeFromType", 0, "postType", p.postType, "postStatus", 0, "rejectReason", "",
                "content", p.content, "location", p.location, "createTime", time(p.time),
                "isLike", p.likes.contains(viewer.uid) ? 1 : 0, "likeCount", p.likes.size(),
                "commentCount", comments, "views", p.views, "relation", relation(viewer.uid, p.uid),
                "video", p.video, "pictureList", p.pictures, "thumbnailList", p.pictures,
                "atList", p.atList, "topicList", topics);
    }

    private static Map<String, Object> commentJson(Accounts accounts, Accounts.Account viewer, Comment c) {
        Accounts.Account u = accounts.byUid(c.uid);
        List<Reply> replies = replies(c.commentId);
        List<Object> heat = new ArrayList<>();
        for (Reply x : replies.subList(0, Math.min(2, replies.size()))) heat.add(replyJson(accounts, viewer, x));
        return map("commentId", c.commentId, "uid", c.uid, "nickname", u == null ? "" : name(u),
                "avatar", u == null ? "" : u.avatar, "sex", u == null ? "" : u.sex, "content", c.content,
                "commentTime", time(c.time), "isLike", c.likes.contains(viewer.uid) ? 1 : 0,
                "likeCount", c.likes.size(), "replyCount", replies.size(), "heatReplyList", heat,
                "atList", c.atList);
    }

    private static Map<String, Object> replyJson(Accounts accounts, Accounts.Account viewer, Reply x) {
        Accounts.Account u = accounts.byUid(x.uid);
        Accounts.Account to = accounts.byUid(x.toUid);
        return map("replyId", x.replyId, "uid", x.uid, "nickname", u == null ? "" : name(u),
                "avatar", u == null ? "" : u.avatar, "toUid", x.toUid, "toNickname", to == null ? "" : name(to),
                "content", x.content, "replyTime", time(x.time), "isLike", x.likes.contains(viewer.uid) ? 1 : 0,
                "likeCount", x.likes.size(), "atList", x.atList);
    }

    private static int userCount(Topic t) {
        Set<String> users = new LinkedHashSet<>();
        for (Post p : POSTS.values()) {
            if (p.topics.contains(t.topicId)) users.add(p.uid);
        }
        return users.size();
    }

    private static Map<String, Object> topicJson(Accounts accounts, Topic t) {
        List<String> avatars = new ArrayList<>();
        for (Post p : newestFirst()) {
            Accounts.Account u = accounts.byUid(p.uid);
            if (p.topics.contains(t.topicId) && u != null && avatars.size() < 3 && !avatars.contains(u.avatar)) avatars.add(u.avatar);
        }
        return map("topicId", t.topicId, "title", t.title, "content", t.content, "cover", "", "picture", "",
                "isTop", 0, "userCount", userCount(t), "avatarList", avatars);
    }

    private static Map<String, Object> video(String title, String playTime) {
        return map("title", title, "playTime", playTime, "cover", "",
                "url", "https://files.example/welfare/" + UUID.nameUUIDFromBytes(title.getBytes()) + ".mp4");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? new ArrayList<>((List<Object>) value) : new ArrayList<>();
    }

    private static List<String> strings(Object value) {
        List<String> strings = new ArrayList<>();
        for (Object item : list(value)) {
            if (item != null && !String.valueOf(item).isEmpty()) strings.add(String.valueOf(item));
        }
        return strings;
    }

    private static Set<String> atUids(List<Object> atList) {
        Set<String> uids = new LinkedHashSet<>();
        for (Object item : atList) {
            if (item instanceof Map) uids.add(str(((Map<?, ?>) item).get("uid")));
        }
        return uids;
    }

    static int intOf(String value) {
        return intOf(value, 0);
    }

    static int intOf(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
