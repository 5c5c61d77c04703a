/*
 * Stand-in for the main socket's session requests beyond login (api.service.example/login) and the
 * activity-task endpoint (pro.example/app/openapi/v13/task/activity/update), as SocketManager2 and
 * ServerPushManager call them: binding a caption-notes web session by its web token, and reporting
 * the seconds used on a task that the server pushed. Tasks are kept per user in memory: a report adds
 * its seconds, and the task is finished once they reach the task's need.
 */
package com.renralio.voicebook.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class SessionEvents {
    /** The code of a report for a task the user does not hold (one of ServerPushManager.errorCodes). */
    public static final int NO_TASK = 66002;

    /** One pushed task: the seconds it needs and those reported so far. */
    static final class Task {
        final long needSeconds;
        long usedSeconds;

        Task(long needSeconds) {
            this.needSeconds = needSeconds;
        }
    }

    private static final Map<String, Map<Integer, Task>> tasks = new ConcurrentHashMap<>();

    private SessionEvents() {
    }

    static void register(StandInServer server, Accounts accounts) {
        tasks.clear();
        // The web page's token, scanned by the app: the account is web-logged-in with it from now on, and told so.
        server.socket("setWebToken", call -> {
            String webToken = call.field("webToken");
            if (webToken == null || webToken.isEmpty()) return fail(Replies.BAD_REQUEST, "webToken为空");
            call.account.webToken = webToken;
            call.account.webLogin = true;
            server.emit(call.account.uid, "setIsWebLogin", ok(map("isWebLogin", true)));
            return ok(map("webToken", webToken));
        });
        // Joins the web session: only with the token the account is logged in with on the web.
        server.socket("shorthandsJoin", call -> {
            String webToken = call.field("webToken");
            if (!call.account.webLogin || webToken == null || !webToken.equals(call.account.webToken)) {
                return fail(Replies.BAD_TOKEN, "网页端未登录");
            }
            return ok(map("webToken", webToken));
        });
        server.http("/app/openapi/v13/task/activity/update", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return fail(Replies.BAD_TOKEN, "认证失败，请重新登录");
            Task task;
            long used;
            try {
                task = tasksOf(account.uid).get(Integer.parseInt(request.field("id")));
                used = Long.parseLong(String.valueOf(request.field("usedSeconds")));
            } catch (NumberFormatException e) {
                return fail(Replies.BAD_REQUEST, "参数错误");
            }
            if (task == null) return fail(NO_TASK, "任务不存在");
            synchronized (task) {
                task.usedSeconds += Math.max(0, used);
                return ok(map("isFinished", task.usedSeconds >= task.needSeconds));
            }
        });
    }

    /** Gives the user a task (as the server does before pushing "task"). */
    public static void addTask(String uid, int id, long needSeconds) {
        tasksOf(uid).put(id, new Task(needSeconds));
    }

    private static Map<Integer, Task> tasksOf(String uid) {
        return tasks.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }
}
