package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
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

/** Caption card (wallet → buy): the first card paid from the balance makes the account a member. */
@RunWith(RobolectricTestRunner.class)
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
    public void monthCardPaidFromWalletMakesMember() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        SelfTesting.tap(wallet.findViewById(R.id.view_caption_card));
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        Intent buy = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BuyCaptionCardActivity.class.getName(), buy.getComponent().getClassName());

        BuyCaptionCardActivity activity = Robolectric.buildActivity(BuyCaptionCardActivity.class, buy).setup().get();
        assertEquals(801, activity.selectedMember.getProductNumber());
        activity.rvBuyCouponPayMode.measure(0, 0);
        activity.rvBuyCouponPayMode.layout(0, 0, 1000, 2000);
        SelfTesting.tap(activity.rvBuyCouponPayMode.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(3001, activity.payModeEntity.getPayType());
        SelfTesting.tap(activity.findViewById(R.id.tv_buy));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(801, me.productNumber);
        assertEquals(1200, me.fee);
    }
}
