package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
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

/** Caption card details (PageRouter 41/60): auto-renew turns on at a tap, and off only after confirming. */
@RunWith(RobolectricTestRunner.class)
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
        SelfTesting.tap(toggle(activity));
        assertTrue(waitFor(() -> me.autoRenew && activity.captionCardItem.isAutoRenew()));

        SelfTesting.tap(toggle(activity));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> !me.autoRenew && !activity.captionCardItem.isAutoRenew()));
    }

    /** The auto-renew toggle of the card row as the list shows it now. */
    private static View toggle(CaptionCardDetailsActivity activity) {
        activity.rvDetail.measure(0, 0);
        activity.rvDetail.layout(0, 0, 1000, 3000);
        return activity.rvDetail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.anrTextView);
    }
}
