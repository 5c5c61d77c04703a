package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;

import com.renralio.voicebook.app.feature.aicall.view.AiCallProcessActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallReceiveActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.Replies;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dialling out through the assistant from the dial pad (keys typed, the extra one deleted, dial): the
 * server allows the call, the ringing screen dials it through the assistant's API and the live
 * call opens for that number and the call the server created. Hanging up while it dials cancels the
 * call on the server. Without minutes the call is refused.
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AiCallActivity hub = Robolectric.buildActivity(AiCallActivity.class).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> hub.fragments[1].getView() != null));
        View pad = hub.fragments[1].getView();
        int[] keys = {R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
                R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9};
        for (char c : "139123456789".toCharArray()) tap(pad.findViewById(keys[c - '0']));
        tap(pad.findViewById(R.id.ll_delete));
        tap(pad.findViewById(R.id.tv_dial));
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && AiCallReceiveActivity.class.getName().equals(started[0].getComponent().getClassName())));
        Intent ringing = started[0];

        AiCallReceiveActivity activity = Robolectric.buildActivity(AiCallReceiveActivity.class, ringing).setup().get();
        assertTrue("records " + state.records.size(), AiCallTesting.waitFor(() -> !state.records.isEmpty() && activity.isFinishing()));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiCallProcessActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("13912345678", live.getStringExtra("phone_key"));
        assertEquals(state.records.get(0).uuid, live.getStringExtra("uuid_key"));
    }

    @Test
    public void hangingUpWhileDiallingCancelsTheCall() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006005");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        AiCallClient.getInstance().fetchAuthCode(null);
        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.eid(account.uid).equals(AiCallClient.getInstance().getUserId())));

        Intent ringing = new Intent(RuntimeEnvironment.getApplication(), AiCallReceiveActivity.class)
                .putExtra(AiCallReceiveActivity.EXTRA_PHONE, "13912345678")
                .putExtra(AiCallReceiveActivity.EXTRA_TYPE, AiCallReceiveActivity.TYPE_CALL_OUT);
        AiCallReceiveActivity activity = Robolectric.buildActivity(AiCallReceiveActivity.class, ringing).setup().get();
        // The server has placed the call; the screen has not yet heard its id (the main looper waits).
        for (int i = 0; i < 200 && state.records.isEmpty(); i++) Thread.sleep(50);
        activity.findViewById(R.id.layer_aicall_reject).performClick();
        assertTrue(AiCallTesting.waitFor(() -> state.records.get(0).ended));
        assertTrue(activity.isFinishing());
    }

    private static void tap(View key) {
        key.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callWithoutMinutesIsRefused() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006004");
        AiCallEndpoints.of(server).state(account.uid).applied = true;

        AtomicInteger code = new AtomicInteger(-1);
        TelephoneAssistant.makeCall(RuntimeEnvironment.getApplication(), "13912345678", (c, m, d) -> code.set(c));
        assertTrue(AiCallTesting.waitFor(() -> code.get() == 63017));
    }

    @Test
    public void forbiddenListMissingIsNoStartedCall() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006006");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        server.socket("eyuGetForbid", call -> Replies.ok());

        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        TelephoneAssistant.makeCall(RuntimeEnvironment.getApplication(), "13912345678", (c, m, d) -> code.set(c));
        assertTrue(AiCallTesting.waitFor(() -> code.get() != Integer.MIN_VALUE));
        assertNotEquals(0, code.get());
    }
}
