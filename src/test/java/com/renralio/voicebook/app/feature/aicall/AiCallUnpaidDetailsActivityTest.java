package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallUnpaidDetailsActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.WalletPayActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.contacts.TelephoneAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Minutes used beyond the plan are owed: the plan page links to the unpaid order, whose page
 * lists what is owed and hands that amount to the wallet payment (which stays unpaid here).
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallUnpaidDetailsActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void minutesBeyondThePlanAreOwedAndGoToTheWallet() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006101");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 60;
        state.usedMinutes = 65;
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.loadAssistInfo(wallet);
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(wallet).getNextStartedActivity()) != null));
        AiCallComboDetailsActivity plan = Robolectric.buildActivity(AiCallComboDetailsActivity.class, started[0]).setup().get();

        TextView balance = plan.findViewById(R.id.tv_aicall_detail_balance);
        Spanned text = (Spanned) balance.getText();
        assertTrue(text.toString().contains("点此支付"));
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(balance);
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(plan).getNextStartedActivity()) != null));
        assertEquals(AiCallUnpaidDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        AiCallUnpaidDetailsActivity unpaid = Robolectric.buildActivity(AiCallUnpaidDetailsActivity.class, started[0]).setup().get();

        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) unpaid.findViewById(R.id.rv_aicall)).getAdapter();
        assertEquals("1.00元", ((AiCallGlobalEntity) rows.getData().get(0)).getSubTitle());
        unpaid.findViewById(R.id.tv_aicall_pay).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(WalletPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(100, pay.getIntExtra("wallet_pay_money", 0));
        assertEquals(5, pay.getIntExtra("wallet_pay_type", 0));
    }
}
