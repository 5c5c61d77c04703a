package com.renralio.voicebook.app.feature.aicall;

import android.app.Application;
import android.content.Intent;

import com.renralio.voicebook.app.feature.aicall.view.AiCallProcessActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallReceiveActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dialling out through the assistant, as the dial pad does (TelephoneAssistant.makeCall): the
 * server allows the call, the ringing screen dials it through the assistant's API and the live
 * call opens for that number and the call the server created. Without minutes the call is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallDialOutTest {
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
    public void dialledNumberReachesTheLiveCall() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006003");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        AiCallClient.getInstance().fetchAuthCode(null);
        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.eid(account.uid).equals(AiCallClient.getInstance().getUserId())));

        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger code = new AtomicInteger(-1);
        TelephoneAssistant.makeCall(app, "13912345678", (c, m, d) -> code.set(c));
        assertTrue(AiCallTesting.waitFor(() -> code.get() == 0));
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(AiCallReceiveActivity.class.getName(), ringing.getComponent().getClassName());

        AiCallReceiveActivity activity = Robolectric.buildActivity(AiCallReceiveActivity.class, ringing).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> !state.records.isEmpty() && activity.isFinishing()));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiCallProcessActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("13912345678", live.getStringExtra("phone_key"));
        assertEquals(state.records.get(0).uuid, live.getStringExtra("uuid_key"));
    }

    @Test
    public void callWithoutMinutesIsRefused() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006004");
        AiCallEndpoints.of(server).state(account.uid).applied = true;

        AtomicInteger code = new AtomicInteger(-1);
        TelephoneAssistant.makeCall(RuntimeEnvironment.getApplication(), "13912345678", (c, m, d) -> code.set(c));
        assertTrue(AiCallTesting.waitFor(() -> code.get() == 63017));
    }
}
