package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Caption card (wallet → buy): the first card, paid from the balance with a coupon chosen, makes the account a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BuyCaptionCardActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        // The balance is on the server before sign-in: the sign-in's own account refresh (socket info) then
        // reads the same fee as the refresh below, whichever of the two answers comes last.
        me = server.accounts().create("13800009113");
        me.fee = 3000;
        login(server, me);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getFee() == 3000));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void monthCardPaidFromWalletWithCouponMakesMember() throws Exception {
        // A coupon for the month card, bought in the coupon shop (1 yuan, 3 yuan off).
        JSONObject body = new JSONObject().put("token", server.accounts().issueToken(me)).put("_id", "shop-801-300");
        Request request = new Request.Builder().url(server.baseUrl() + "/app/release/v12/couponshop/buy")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(0, new JSONObject(response.body().string()).getInt("code"));
        }

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        SelfTesting.tap(wallet.findViewById(R.id.view_caption_card));
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        Intent buy = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BuyCaptionCardActivity.class.getName(), buy.getComponent().getClassName());

        BuyCaptionCardActivity activity = Robolectric.buildActivity(BuyCaptionCardActivity.class, buy).setup().get();
        assertEquals(801, activity.selectedMember.getProductNumber());
        assertEquals(1800, activity.payPrice);

        // The coupon row opens the coupon choice; the coupon chosen there lowers the price.
        View couponRow = activity.rvBuyCaption.findViewHolderForAdapterPosition(
                activity.buyAdapter.getData().indexOf(activity.couponEntity)).itemView;
        MainActivityTest.tap(couponRow);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        SelectDiscountCouponActivity coupons = Robolectric.buildActivity(SelectDiscountCouponActivity.class, choose).setup().get();
        assertEquals(2, coupons.couponAdapter.getData().size());
        MainActivityTest.tap(coupons.rvCoupon.findViewHolderForAdapterPosition(0).itemView);
        MainActivityTest.tap(coupons.findViewById(R.id.tv_confirm));
        shadowOf(activity).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals(1500, activity.payPrice);

        // the WeChat row, chosen at first, reads its own word, not the balance row's
        TextView weChat = activity.rvBuyCouponPayMode.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name);
        assertEquals(1001, activity.payModeEntity.getPayType());
        assertEquals(activity.getString(R.string.wechat_pay), weChat.getText().toString());
        View fromBalance = activity.rvBuyCouponPayMode.findViewHolderForAdapterPosition(1).itemView;
        MainActivityTest.tap(fromBalance);
        assertEquals(3001, activity.payModeEntity.getPayType());
        MainActivityTest.tap(activity.findViewById(R.id.tv_buy));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(801, me.productNumber);
        assertEquals(3000 - 100 - 1500, me.fee);
    }

    @Test
    public void balancePaymentRefusedByTheServerLeavesOnlyItsAlert() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        SelfTesting.tap(wallet.findViewById(R.id.view_caption_card));
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        BuyCaptionCardActivity activity = Robolectric.buildActivity(BuyCaptionCardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        MainActivityTest.tap(activity.rvBuyCouponPayMode.findViewHolderForAdapterPosition(1).itemView);
        // the balance was spent elsewhere since this phone last read it
        me.fee = 0;
        MainActivityTest.tap(activity.findViewById(R.id.tv_buy));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "余额不足".equals(message.getText().toString());
        }));
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) showing++;
        }
        assertEquals(1, showing);
    }

    @Test
    public void customerServiceCopiesTheWeChatIdOnAPhoneWithoutWeChat() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        SelfTesting.tap(wallet.findViewById(R.id.view_caption_card));
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        BuyCaptionCardActivity activity = Robolectric.buildActivity(BuyCaptionCardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        SelfTesting.tap(activity.findViewById(R.id.ll_customer_service));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("voicebook-service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
