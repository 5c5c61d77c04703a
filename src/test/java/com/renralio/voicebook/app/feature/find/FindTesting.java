package com.renralio.voicebook.app.feature.find;

import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another user of the community, acting on the server stand-in through its HTTP endpoints. */
public final class FindTesting {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public final StandInServer server;
    public final Accounts.Account account;
    public final String token;

    public FindTesting(StandInServer server, String phone, String nickname) {
        this(server, server.accounts().create(phone));
        this.account.nickName = nickname;
    }

    /** The user the app is logged in as (AvChatTesting.login). */
    public FindTesting(StandInServer server, Accounts.Account account) {
        this.server = server;
        this.account = account;
        this.token = server.accounts().issueToken(account);
    }

    /** POSTs the JSON body with this user's token and returns the reply's data (code 0 expected). */
    public JSONObject call(String path, JSONObject body) throws Exception {
        body.put("token", token);
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (reply.getInt("code") != 0) throw new AssertionError(path + ": " + reply);
            return reply.getJSONObject("data");
        }
    }

    public int publish(String content) throws Exception {
        return call("/app/release/v13/find/post", new JSONObject().put("postType", 0).put("content", content)
                .put("location", "").put("topicList", new org.json.JSONArray()).put("pictureList", new org.json.JSONArray()))
                .getInt("postId");
    }
}
