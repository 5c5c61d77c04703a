/*
 * Stand-in for the answer format of the app's own servers (the *.example hosts): every HTTP endpoint
 * and socket event answers {code, errMsg, data}, code 0 meaning success and data always an object.
 */
package com.renralio.voicebook.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Replies {
    /** The code of a request whose token the server did not issue or no longer knows. */
    public static final int BAD_TOKEN = 40001;
    /** The code of a request that lacks a field the endpoint needs, or holds one it can't read. */
    public static final int BAD_REQUEST = 40002;

    private Replies() {
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("errMsg", "成功");
        reply.put("data", data == null ? new LinkedHashMap<>() : data);
        return reply;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    public static Map<String, Object> fail(int code, String errMsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("errMsg", errMsg);
        reply.put("data", new LinkedHashMap<>());
        return reply;
    }

    /** A map of the given keys and values, in order: map("a", 1, "b", 2). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
