package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallUnpaidDetailsActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.contacts.TelephoneAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Minutes used beyond the plan are owed: the plan page links to the unpaid order, whose page
 * lists what is owed and hands that amount to the wallet payment, which pays it from the balance
 * (refused while the balance is short).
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
        Accounts.Account account = server.accounts().create("13800006101");
        account.fee = 50;
        AiCallTesting.login(server, account);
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

        shadowOf(Looper.getMainLooper()).idle();
        WalletPayActivity payPage = Robolectric.buildActivity(WalletPayActivity.class, pay).setup().get();
        payPage.findViewById(R.id.pay_wallet_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 0.50 yuan does not cover the 1.00 owed: refused, nothing taken, still owed.
        assertTrue(AiCallTesting.waitFor(() -> "钱包余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(50, account.fee);
        assertEquals(65, state.usedMinutes);

        account.fee = 500;
        payPage.findViewById(R.id.pay_wallet_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AiCallTesting.waitFor(() -> payPage.isFinishing() && (started[0] = shadowOf(payPage).getNextStartedActivity()) != null));
        assertEquals(PaySuccessActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(400, account.fee);
        assertEquals(state.totalMinutes, state.usedMinutes);
    }
}
