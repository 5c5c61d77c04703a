package com.renralio.voicebook.app.feature.pay.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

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

/** Voice-training cards (PageRouter 2): pick a card, buy it from the wallet, and the success page opens. */
@RunWith(RobolectricTestRunner.class)
public class CardGuideActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009108");
        me.fee = 5000;
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getFee() == 5000));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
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
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(payActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4100, me.fee);
    }
}
