package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallBuyActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing another plan from the plan page: the server's plans are listed with the first one
 * chosen, and confirming the change is refused while the wallet is short, so the plan stays as it was and no result
 * page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallBuyActivityTest {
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
    public void aChosenPlanStaysUnpaid() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006051");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 60;
        account.productNumber = 801;
        account.memberExpire = System.currentTimeMillis() + 86_400_000L;
        // the sign-in's own refresh may answer after this one, with the account as it was: ask until it shows
        assertTrue(AiCallTesting.waitFor(() -> {
            AccountService.getInstance().refreshAccountInfo(null);
            return TelephoneAssistHelper.isApplied();
        }));
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.loadAssistInfo(wallet);
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(wallet).getNextStartedActivity()) != null));
        AiCallComboDetailsActivity plan = Robolectric.buildActivity(AiCallComboDetailsActivity.class, started[0]).setup().get();
        plan.findViewById(R.id.tv_aicall_detail_btn).performClick();
        Intent buyIntent = shadowOf(plan).getNextStartedActivity();
        AiCallBuyActivity buy = Robolectric.buildActivity(AiCallBuyActivity.class, buyIntent).setup().get();

        RecyclerView plans = buy.findViewById(R.id.rv_aicall_combo);
        assertTrue(AiCallTesting.waitFor(() -> plans.getAdapter().getItemCount() == 2));
        buy.findViewById(R.id.tv_aicall_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AiCallTesting.waitFor(() -> "钱包余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(60, state.totalMinutes);
        assertNull(shadowOf(buy).getNextStartedActivity());
    }
}
