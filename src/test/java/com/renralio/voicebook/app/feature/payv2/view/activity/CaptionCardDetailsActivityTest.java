package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.pay2.PayNavigator;
import app.socket.SocketManager2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Caption card details (PageRouter 41/60): auto-renew turns on at a tap, and off only after confirming; a pending
 * card change is shown and, cancelled, refunded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CaptionCardDetailsActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        // the card is on the server before sign-in, so the sign-in's own refresh reads it too
        me = server.accounts().create("13800009117");
        me.productNumber = 801;
        me.memberExpire = System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000;
        login(server, me);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getMemberEntity() != null
                && UserSession.getVip().isOpenCaptionCard()));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void autoRenewOnAtTapOffAfterConfirm() throws Exception {
        CaptionCardDetailsActivity activity = Robolectric.buildActivity(CaptionCardDetailsActivity.class).setup().get();
        MainActivityTest.tap(toggle(activity));
        assertTrue(waitFor(() -> me.autoRenew && activity.captionCardItem.isAutoRenew()));

        MainActivityTest.tap(toggle(activity));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> !me.autoRenew && !activity.captionCardItem.isAutoRenew()));
    }

    @Test
    public void pendingCardChangeIsShownThenCancelledAndRefunded() throws Exception {
        // A quarter card bought from the balance while the month card runs waits as the pending plan.
        me.fee = 5000;
        JSONObject body = new JSONObject().put("token", server.accounts().issueToken(me)).put("productNumber", 803);
        Request request = new Request.Builder().url(server.baseUrl() + "/api/mobile/v11/buyMember")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(0, new JSONObject(response.body().string()).getInt("code"));
        }
        assertEquals(200, me.fee);

        // What the card row's action does for a pending card (openPurchasePageForResult).
        CaptionCardDetailsActivity activity = Robolectric.buildActivity(CaptionCardDetailsActivity.class).setup().get();
        PayNavigator.goPreCombo(activity, 1);
        Intent[] pending = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.hasExtra("pre_combo_data")) pending[0] = next;
            return pending[0] != null;
        }));
        PreComboActivity preCombo = Robolectric.buildActivity(PreComboActivity.class, pending[0]).setup().get();
        assertEquals("字幕季卡", preCombo.adapter.getData().get(0).getTitle());
        assertEquals("字幕月卡", preCombo.adapter.getData().get(1).getSubTitle());

        SelfTesting.tap(preCombo.findViewById(R.id.tv_more));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(waitFor(() -> me.fee == 5000 && preCombo.isFinishing()));
    }

    /** The auto-renew toggle of the card row as the list shows it now. */
    private static View toggle(CaptionCardDetailsActivity activity) throws Exception {
        return MainActivityTest.row(activity.rvDetail, 0).itemView.findViewById(R.id.anrTextView);
    }
}
