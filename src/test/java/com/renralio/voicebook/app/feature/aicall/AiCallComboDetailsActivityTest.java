package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallBuyActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallChangeComboResultActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallPreOrderDetailActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plan of an account that has the assistant, as the wallet's assistant card opens it
 * (TelephoneAssistant.loadAssistInfo): the plan page shows the server's minutes, and its button
 * leads to changing it: the new plan is paid from the wallet balance and follows the running one,
 * and the result page shows both. Back on the plan page, its pending-plan line leads to that plan, which
 * can be cancelled there: the server drops it and refunds the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallComboDetailsActivityTest {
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
    public void planShowsMinutesLeftAndChangesItFromTheWallet() throws Exception {
        // set before sign-in, so every account refresh reads them
        Accounts.Account account = server.accounts().create("13800006031");
        account.fee = 2000;
        account.productNumber = 801;
        account.memberExpire = System.currentTimeMillis() + 86_400_000L;
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 200;
        state.usedMinutes = 12;
        AiCallTesting.login(server, account);
        AccountService.getInstance().refreshAccountInfo(null);
        assertTrue(AiCallTesting.waitFor(TelephoneAssistHelper::isApplied));
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();

        TelephoneAssistant.loadAssistInfo(wallet);
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(wallet).getNextStartedActivity()) != null));
        assertEquals(AiCallComboDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<AiCallComboDetailsActivity> planPage = Robolectric.buildActivity(AiCallComboDetailsActivity.class, started[0]).setup();
        AiCallComboDetailsActivity plan = planPage.get();

        assertEquals("188分钟", ((TextView) plan.findViewById(R.id.tv_aicall_detail_surplus)).getText().toString());
        assertEquals("本月套餐：200分钟  已用：12分钟", ((TextView) plan.findViewById(R.id.tv_aicall_detail_plan)).getText().toString());
        plan.findViewById(R.id.tv_aicall_detail_btn).performClick();
        Intent buyIntent = shadowOf(plan).getNextStartedActivity();
        assertEquals(AiCallBuyActivity.class.getName(), buyIntent.getComponent().getClassName());
        AiCallBuyActivity buy = Robolectric.buildActivity(AiCallBuyActivity.class, buyIntent).setup().get();
        RecyclerView plans = buy.findViewById(R.id.rv_aicall_combo);
        assertTrue(AiCallTesting.waitFor(() -> plans.getAdapter().getItemCount() == 2));
        // the first plan (基础套餐, 19.90 yuan) is chosen
        buy.findViewById(R.id.tv_aicall_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] result = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (result[0] = shadowOf(buy).getNextStartedActivity()) != null));
        assertEquals(10, account.fee);
        assertEquals("基础套餐", state.preOrder.get("preProduct"));
        AiCallChangeComboResultActivity done = Robolectric.buildActivity(AiCallChangeComboResultActivity.class, result[0]).setup().get();
        RecyclerView rows = done.findViewById(R.id.rv_aicall_detail);
        assertTrue(AiCallTesting.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null));
        assertEquals("畅享套餐", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_global_subtitle)).getText().toString());
        assertEquals("基础套餐", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_global_subtitle)).getText().toString());

        planPage.pause().resume();
        TextView pending = plan.findViewById(R.id.tv_aicall_detail_combo);
        assertTrue(AiCallTesting.waitFor(() -> pending.getVisibility() == View.VISIBLE));
        assertEquals("待生效套餐：基础套餐 查看 ", pending.getText().toString());
        ((Spanned) pending.getText()).getSpans(0, pending.length(), ClickableSpan.class)[0].onClick(pending);
        Intent preIntent = shadowOf(plan).getNextStartedActivity();
        assertEquals(AiCallPreOrderDetailActivity.class.getName(), preIntent.getComponent().getClassName());
        AiCallPreOrderDetailActivity pre = Robolectric.buildActivity(AiCallPreOrderDetailActivity.class, preIntent).setup().get();
        RecyclerView preRows = pre.findViewById(R.id.rv_aicall_detail);
        assertTrue(AiCallTesting.waitFor(() -> preRows.findViewHolderForAdapterPosition(1) != null));
        assertEquals("基础套餐", ((TextView) preRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_global_subtitle)).getText().toString());
        assertEquals("畅享套餐", ((TextView) preRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_global_subtitle)).getText().toString());
        pre.findViewById(R.id.tv_aicall_cancel_change).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AiCallTesting.waitFor(pre::isFinishing));
        assertNull(state.preOrder);
        assertEquals(2000, account.fee);
    }
}
