package com.renralio.voicebook.app.feature.aicall;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallProcessActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallReceiveActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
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
import org.robolectric.shadows.ShadowToast;

import app.contacts.TelephoneAssistHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call forwarded to the assistant rings in the app (ServerPushManager "ringing"): the ringing
 * screen offers it, and letting the assistant take it opens the live call for that call. Without
 * minutes left the call is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallReceiveActivityTest {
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
    public void forwardedCallRingsAndTheAssistantTakesIt() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006051");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        // the sign-in's own refresh may answer after this one, with the account as it was: ask until it shows
        assertTrue(AiCallTesting.waitFor(() -> {
            AccountService.getInstance().refreshAccount();
            return TelephoneAssistHelper.getAvailableTime() > 0;
        }));
        AiEarPhoneAidActivity current = Robolectric.buildActivity(AiEarPhoneAidActivity.class).setup().get();

        String uuid = AiCallEndpoints.of(server).ring(account.uid, "13912345678");
        Intent[] started = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(current).getNextStartedActivity()) != null));
        assertEquals(AiCallReceiveActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(AiCallReceiveActivity.TYPE_CALL_IN, started[0].getStringExtra(AiCallReceiveActivity.EXTRA_TYPE));

        AiCallReceiveActivity ringing = Robolectric.buildActivity(AiCallReceiveActivity.class, started[0]).setup().get();
        ringing.findViewById(R.id.tv_aicall_intervene_title).performClick();
        assertTrue(AiCallTesting.waitFor(() -> (started[0] = shadowOf(ringing).getNextStartedActivity()) != null));
        assertEquals(AiCallProcessActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("13912345678", started[0].getStringExtra("phone_key"));
        assertEquals(uuid, started[0].getStringExtra("uuid_key"));
    }

    @Test
    public void callIsNotOfferedWithoutMinutes() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006052");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        AiEarPhoneAidActivity current = Robolectric.buildActivity(AiEarPhoneAidActivity.class).setup().get();

        AiCallEndpoints.of(server).ring(account.uid, "13912345678");
        assertTrue(AiCallTesting.waitFor(() -> "因余额不足无法接听一通来电，请尽快充值".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
