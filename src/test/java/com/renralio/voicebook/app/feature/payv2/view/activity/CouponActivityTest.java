package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.app.feature.payv2.view.fragment.UnusedCouponFragment;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Coupons (wallet → coupons): a coupon bought in the coupon shop is listed among the unused ones. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009115");
        me.fee = 1000;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void boughtCouponIsListedUnused() throws Exception {
        JSONObject body = new JSONObject().put("token", server.accounts().issueToken(me)).put("_id", "shop-801-300");
        Request request = new Request.Builder().url(server.baseUrl() + "/app/release/v12/couponshop/buy")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(0, new JSONObject(response.body().string()).getInt("code"));
        }

        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UnusedCouponFragment && ((UnusedCouponFragment) f).adapter.getData().size() == 1)));
        UnusedCouponFragment unused = (UnusedCouponFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UnusedCouponFragment).findFirst().get();
        assertEquals("字幕月卡立减3元券", unused.adapter.getData().get(0).getCouponListBean().getName());
        assertEquals(900, me.fee);
    }
}
