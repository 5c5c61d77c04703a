package com.renralio.voicebook.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.mainlib.LibRenralio;
import com.renralio.voicebook.util.ServerHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The account rules of the server stand-in, through HTTP to the app's own host names, sent to the
 * stand-in by the app's setting: a phone that registers after an SMS check logs in with its
 * password and no other.
 */
public class StandInServerTest {
    private static final String API = "https://api.service.example/app/openapi/";
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerHost.INTERCEPTOR).build();
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordOnly() throws Exception {
        String phone = LibRenralio.a("13800001111");
        assertEquals(1, post(API + "v13/user/status/verify", "phoneNumber", phone).getJSONObject("data").getIntValue("status"));
        assertEquals(0, post("https://api.service.example/app/mobile/getSmsCode", "encryptPhone", phone).getIntValue("code"));
        assertEquals(61031, post(API + "v13/sms/verify", "phoneNumber", phone, "smsCode", "wrong").getIntValue("code"));
        assertEquals(0, post(API + "v13/sms/verify", "phoneNumber", phone, "smsCode", server.lastSmsCode("13800001111")).getIntValue("code"));
        JSONObject registered = post(API + "v14/login/mobile/register", "identifyType", 1001, "identity", "199",
                "phoneNumber", phone, "pwd", "hash-1").getJSONObject("data");
        assertNotNull(registered.getString("uid"));

        assertEquals(0, post(API + "v13/user/status/verify", "phoneNumber", phone).getJSONObject("data").getIntValue("status"));
        assertEquals(61042, post(API + "v13/login/pwd", "phoneNumber", phone, "pwd", "hash-2").getIntValue("code"));
        JSONObject login = post(API + "v13/login/pwd", "phoneNumber", phone, "pwd", "hash-1");
        assertEquals(0, login.getIntValue("code"));
        assertEquals(registered.getString("uid"), login.getJSONObject("data").getString("uid"));
        assertNotEquals(registered.getString("token"), login.getJSONObject("data").getString("token"));

        assertEquals(0, post(API + "v13/adv/config", "token", login.getJSONObject("data").getString("token")).getIntValue("code"));
        assertEquals(40001, post(API + "v13/adv/config", "token", "forged").getIntValue("code"));
    }

    private JSONObject post(String url, Object... fields) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toJSONString())).build();
        try (Response response = client.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }
}
