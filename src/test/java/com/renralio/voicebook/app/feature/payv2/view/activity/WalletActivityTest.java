package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/**
 * Wallet (PageRouter 4) → recharge: the server's balance is shown; an Alipay top-up ends unpaid and changes nothing;
 * the speech-training card entry shows the account has none.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        // The balance is on the server before sign-in: the sign-in's own account refresh (socket info) then
        // reads the same fee as the refresh below, whichever of the two answers comes last.
        me = server.accounts().create("13800009106");
        me.fee = 2500;
        login(server, me);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getFee() == 2500));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void balanceShownAndAlipayRechargeEndsUnpaid() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("25.00/元", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        SelfTesting.tap(wallet.findViewById(R.id.tv_recharge));
        Intent recharge = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        assertTrue(waitFor(() -> activity.products != null && activity.amountAdapter.getItemCount() == 3));
        assertEquals("10", activity.tvAmountFirst.getText().toString());
        SelfTesting.tap(activity.ivBackgroundFirst);
        SelfTesting.tap(activity.findViewById(R.id.clAlipay));
        SelfTesting.tap(activity.findViewById(R.id.clPay));
        String failed = activity.getString(R.string.payment_failed);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), failed)));
        assertEquals(2500, me.fee);

        // The speech-training card entry: an account without one is offered to buy it.
        SelfTesting.tap(wallet.findViewById(R.id.tv_open_answer_card));
        AnswerCardDetailActivity card = Robolectric.buildActivity(AnswerCardDetailActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "未领取".equals(card.tvBecomeDueTime.getText().toString())));
        assertEquals(View.VISIBLE, card.llBuy.getVisibility());
    }

    static boolean shows(Dialog dialog, String text) {
        return shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
