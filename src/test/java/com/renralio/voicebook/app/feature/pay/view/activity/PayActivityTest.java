package com.renralio.voicebook.app.feature.pay.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** Card payment (from CardBuyFragment): a balance below the price keeps the wallet from being chosen. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009116");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void lowBalanceFallsBackToWeChatAndRefusesWallet() {
        Intent intent = new Intent().putExtra("money_to_pay", 900).putExtra("product_no", 511)
                .putExtra("which_card", 1).putExtra("consume_message", "铜卡-购买1个月");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(PayActivity.WECHAT_PAY, activity.payMethod);
        SelfTesting.tap(activity.findViewById(R.id.my_wallet_pay));
        assertEquals(PayActivity.WECHAT_PAY, activity.payMethod);
        SelfTesting.tap(activity.findViewById(R.id.alipay_pay));
        assertEquals(PayActivity.ALIPAY_PAY, activity.payMethod);
    }
}
