package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallOpenActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call-forwarding setup as the hub opens it: the screen dials the server's forwarding code, and
 * after the user confirms, the check (AiCallMonitor) dials the user's own number; the forwarded
 * call ringing at the assistant proves the setup, which closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallOpenActivityTest {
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
    public void forwardingIsDialledAndConfirmedByTheAssistantRinging() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006011");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        UserSession.getCurrentUser().setUserPhone(account.phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AiCallOpenActivity activity = Robolectric.buildActivity(AiCallOpenActivity.class).setup().get();

        activity.findViewById(R.id.tv_call).performClick();
        Intent[] dialled = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CALL, dialled[0].getAction());
        assertEquals("tel:**21*" + AiCallEndpoints.FORWARD_NUMBER + "%23", dialled[0].getDataString());

        assertTrue(AiCallTesting.waitFor(() -> activity.checkCallDialog.getView() != null));
        activity.checkCallDialog.getView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(AiCallTesting.waitFor(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals("tel:" + account.phone, dialled[0].getDataString());

        AiCallEndpoints.of(server).ring(account.uid, account.phone);
        assertTrue(AiCallTesting.waitFor(activity::isFinishing));
        assertTrue(PrefStore.getAppBoolean("aicall_open_test_call_successful"));
    }
}
