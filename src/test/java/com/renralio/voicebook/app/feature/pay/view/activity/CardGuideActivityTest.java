package com.renralio.voicebook.app.feature.pay.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.Replies;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.socket.SocketManager2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Voice-training cards (PageRouter 2): pick a card, buy it from the wallet, and the success page opens and shows the payment; the
 * wallet's spending records then list it, and its record shows what it cost.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGuideActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        // The balance is on the server before sign-in, so the sign-in's own account refresh reads it too.
        me = server.accounts().create("13800009108");
        me.fee = 5000;
        login(server, me);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getFee() == 5000));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardChosenAndPaidFromWalletOpensSuccess() throws Exception {
        CardGuideActivity guide = Robolectric.buildActivity(CardGuideActivity.class,
                new Intent().putExtra("which_card", 1)).setup().get();
        assertTrue(waitFor(() -> guide.cards != null && guide.cardAdapter.getItemCount() == 4));
        guide.cardAdapter.clickListener.onItemClick(0);
        Intent detail = shadowOf(guide).getNextStartedActivity();
        assertEquals(0, detail.getIntExtra("show_card_index", -1));

        CardActivity card = Robolectric.buildActivity(CardActivity.class, detail).setup().get();
        assertTrue(waitFor(() -> card.cardBuyFragment.selectedPayInfo != null));
        SelfTesting.tap(card.findViewById(R.id.tv_buy_now));
        Intent pay = shadowOf(card).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(900, pay.getIntExtra("money_to_pay", 0));

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        SelfTesting.tap(payActivity.findViewById(R.id.my_wallet_pay));
        SelfTesting.tap(payActivity.findViewById(R.id.consume_clause));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> shadowOf(payActivity).peekNextStartedActivity() != null));
        Intent success = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(4100, me.fee);
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("9.00", paid.tvPaySuccessActualPay.getText().toString());
        assertEquals(View.GONE, paid.line3.getVisibility()); // no coupon used: the coupon rows hide
        SelfTesting.tap(paid.btPaySuccessFinish);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(paid).getResultCode());

        // The wallet's spending records list the purchase, and its record opens with its rows.
        com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity wallet = Robolectric.buildActivity(
                com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity.class).setup().get();
        SelfTesting.tap(wallet.findViewById(R.id.view_consume_detail));
        Intent records = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ConsumeListActivity.class.getName(), records.getComponent().getClassName());
        ConsumeListActivity list = Robolectric.buildActivity(ConsumeListActivity.class, records).setup().get();
        assertTrue(waitFor(() -> list.adapter.getData().size() == 1));
        assertEquals("购买语训铜卡", list.adapter.getData().get(0).getMessage());
        MainActivityTest.tap(MainActivityTest.row(list.recycleView, 0).itemView);
        ConsumeLogActivity log = Robolectric.buildActivity(ConsumeLogActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> log.adapter.getData().size() == 4));
        assertEquals("9.00", log.adapter.getData().get(1).subTitle);
        assertEquals(1, log.adapter.getData().get(1).getItemType());
    }

    @Test
    public void aPullToRefreshListsEachRecordOnce() throws Exception {
        JSONObject body = new JSONObject().put("token", server.accounts().issueToken(me)).put("_id", "shop-801-300");
        Request request = new Request.Builder().url(server.baseUrl() + "/app/release/v12/couponshop/buy")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        new OkHttpClient().newCall(request).execute().close();
        ConsumeListActivity list = Robolectric.buildActivity(ConsumeListActivity.class).setup().get();
        assertTrue(waitFor(() -> list.adapter.getData().size() == 1));
        MainActivityTest.row(list.recycleView, 1); // the end row asks for the next page,
        assertTrue(waitFor(() -> !list.adapter.isLoading())); // which is empty
        list.resetAndReload(); // what a pull to refresh runs
        int asked = list.pageNum;
        assertTrue(waitFor(() -> list.pageNum != asked)); // the refreshed page has arrived
        assertEquals(1, list.adapter.getData().size());
    }

    @Test
    public void recordsAnsweredAfterTheListClosedAreDropped() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.socket("getConsumeList", call -> {
            asked.countDown();
            answer.await(10, TimeUnit.SECONDS);
            return Replies.ok(Replies.map("consumeList", new ArrayList<>()));
        });
        ActivityController<ConsumeListActivity> controller = Robolectric.buildActivity(ConsumeListActivity.class).setup();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        controller.pause().stop().destroy(); // the user leaves before the records come
        CountDownLatch arrived = new CountDownLatch(1);
        SocketManager2.getInstance().fetchConsumeList(1, args -> arrived.countDown()); // hears the same reply
        answer.countDown();
        assertTrue(waitFor(() -> arrived.getCount() == 0));
    }

    /** A page of records as the server sends them, the message of row i given by messages. */
    private static List<Map<String, Object>> records(String... messages) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (String message : messages) {
            page.add(Replies.map("id", page.size() + 1, "consumeFee", "1.00", "remainderFee", "1.00",
                    "message", message, "consumeTime", "2024-01-01 10:00"));
        }
        return page;
    }

    @Test
    public void aFailedNextPageStopsLoading() throws Exception {
        server.socket("getConsumeList", call -> "1".equals(call.field("pageNumber"))
                ? Replies.ok(Replies.map("consumeList", records("购买语训铜卡")))
                : Replies.fail(Replies.BAD_REQUEST, "稍后再试"));
        ConsumeListActivity list = Robolectric.buildActivity(ConsumeListActivity.class).setup().get();
        assertTrue(waitFor(() -> list.adapter.getData().size() == 1));
        MainActivityTest.row(list.recycleView, 1); // the end row asks for the next page, which fails
        assertTrue(waitFor(() -> !list.adapter.isLoading()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNextPageKeepsTheListWhereTheUserScrolled() throws Exception {
        String[] first = new String[20];
        java.util.Arrays.fill(first, "远场卡");
        first[1] = "语训铜卡";
        server.socket("getConsumeList", call -> Replies.ok(Replies.map("consumeList",
                "1".equals(call.field("pageNumber")) ? records(first) : records("远场卡"))));
        ConsumeListActivity list = Robolectric.buildActivity(ConsumeListActivity.class,
                new Intent().putExtra("which_card", 1)).setup().get();
        assertTrue(waitFor(() -> list.adapter.getData().size() == 20));
        list.recycleView.scrollToPosition(20);
        MainActivityTest.row(list.recycleView, 20); // the user reaches the end row, which asks for page 2
        assertTrue(waitFor(() -> list.adapter.getData().size() == 21));
        ShadowLooper.idleMainLooper();
        assertTrue(list.layoutManager.findFirstVisibleItemPosition() > 1); // not sent back to the voice card
    }
}
