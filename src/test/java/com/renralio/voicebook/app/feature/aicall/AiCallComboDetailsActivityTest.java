package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallBuyActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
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
 * The plan of an account that has the assistant, as the wallet's assistant card opens it
 * (TelephoneAssistant.loadAssistInfo): the plan page shows the server's minutes, and its button
 * leads to choosing a plan.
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
    public void planShowsMinutesLeftAndLeadsToChangingIt() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006031");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 60;
        state.usedMinutes = 12;
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();

        TelephoneAssistant.loadAssistInfo(wallet);
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(wallet).getNextStartedActivity()) != null));
        assertEquals(AiCallComboDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        AiCallComboDetailsActivity plan = Robolectric.buildActivity(AiCallComboDetailsActivity.class, started[0]).setup().get();

        assertEquals("48分钟", ((TextView) plan.findViewById(R.id.tv_aicall_detail_surplus)).getText().toString());
        assertEquals("本月套餐：60分钟  已用：12分钟", ((TextView) plan.findViewById(R.id.tv_aicall_detail_plan)).getText().toString());
        plan.findViewById(R.id.tv_aicall_detail_btn).performClick();
        assertEquals(AiCallBuyActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }
}
