package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallManualOpenActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.contacts.TelephoneAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Manual forwarding setup as the guided setup falls back to it: the number is copied, the system
 * settings open, and on return the tip's confirm starts the check, which dials the user's own
 * number; the forwarded call ringing at the assistant proves the setup and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallManualOpenActivityTest {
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
    public void copiedNumberSetUpByHandIsConfirmedByTheAssistantRinging() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006081");
        AiCallManualOpenActivity activity = checkDialsOwnNumber(server, account);

        AiCallEndpoints.of(server).ring(account.uid, account.phone);
        assertTrue(AiCallTesting.waitFor(activity::isFinishing));
    }

    /**
     * Opens the manual setup for an applied account, copies the number, goes to the settings and
     * back, confirms the tip, and returns the screen once the check has dialled the own number.
     */
    public static AiCallManualOpenActivity checkDialsOwnNumber(StandInServer server, Accounts.Account account) throws Exception {
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        UserSession.getCurrentUser().setUserPhone(account.phone);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity guided = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.openManualOpen(guided, AiCallEndpoints.FORWARD_NUMBER, "10086");
        ActivityController<AiCallManualOpenActivity> controller =
                Robolectric.buildActivity(AiCallManualOpenActivity.class, shadowOf(guided).getNextStartedActivity()).setup();
        AiCallManualOpenActivity activity = controller.get();

        tap(activity, R.id.tv_open_ok);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.id.tv_open);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals(AiCallEndpoints.FORWARD_NUMBER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(activity, R.id.tv_open_ok);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertTrue(AiCallTesting.waitFor(() -> activity.manualTipDialog.getView() != null));

        activity.manualTipDialog.getView().findViewById(R.id.tv_aicall_manual_confirm).performClick();
        Intent[] dialled = new Intent[1];
        assertTrue(AiCallTesting.waitFor(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CALL, dialled[0].getAction());
        assertEquals("tel:" + account.phone, dialled[0].getDataString());
        return activity;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
