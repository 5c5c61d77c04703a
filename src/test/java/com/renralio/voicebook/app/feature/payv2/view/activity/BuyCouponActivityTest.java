package com.renralio.voicebook.app.feature.payv2.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.main.dialog.AllTipsDialog;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.payv2.view.fragment.BuyCouponFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/** Time packs (PageRouter 61, type 0): a pack paid from the wallet takes the balance and adds its minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BuyCouponActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        // The balance is on the server before sign-in, so the sign-in's own account refresh reads it too.
        me = server.accounts().create("13800009107");
        me.fee = 2000;
        login(server, me);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(waitFor(() -> UserSession.getVip().getFee() == 2000));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void walletPaidPackTakesBalanceAndAddsMinutes() throws Exception {
        Intent intent = new Intent().putExtra("type", 0);
        BuyCouponActivity activity = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        BuyCouponFragment shop = (BuyCouponFragment) activity.fragments[0];
        assertTrue(waitFor(() -> shop.selectedCoupon != null && shop.payModeAdapter.getData().size() == 4));
        assertEquals("远距离5小时", shop.selectedCoupon.getCouponEntity().getName());

        RecyclerView payModes = shop.rvBuyCouponPayMode;
        View wallet = payModes.findViewHolderForAdapterPosition(1).itemView;
        MainActivityTest.tap(wallet);
        assertEquals(3001, shop.selectedPayMode.getPayType());

        View submit = activity.findViewById(R.id.tvSubmit);
        MainActivityTest.tap(submit);
        SelfTesting.tap(((AllTipsDialog) ShadowDialog.getLatestDialog()).tvYes);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1500, me.fee);
        assertTrue(waitFor(() -> UserSession.getVip().getMemberEntity() != null
                && UserSession.getVip().getMemberEntity().getDistance().getRemainderTime() == 300));
    }
}
