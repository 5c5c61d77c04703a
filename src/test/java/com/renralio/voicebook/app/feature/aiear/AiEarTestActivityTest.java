package com.renralio.voicebook.app.feature.aiear;

import android.app.Dialog;
import android.widget.TextView;

import com.renralio.voicebook.app.feature.aicall.AiCallTesting;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The hearing test's first use: the account is signed up for the hearing service and gets its
 * token, but the hearing engine's licence server refuses the key, so the test stops with a failure
 * and plays no tone.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEarTestActivityTest {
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
    public void serviceIsOpenedButTheRefusedKeyStopsTheTest() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006061");
        AiEarTestActivity activity = Robolectric.buildActivity(AiEarTestActivity.class).setup().get();

        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.of(server).state(account.uid).hearingApplied));
        assertTrue(AiCallTesting.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && "Timeout".equals(message.getText().toString())) return true;
            }
            return false;
        }, 30));
        assertNull(activity.hearingTest.getUuid());
    }

    @Test
    public void refusedServiceApplicationIsShown() throws Exception {
        AiCallTesting.login(server, "13800006062");
        server.socket("lytApply", call -> Replies.fail(50001, "助听服务暂不可开通"));
        Robolectric.buildActivity(AiEarTestActivity.class).setup();

        assertTrue(AiCallTesting.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && "助听服务暂不可开通".equals(message.getText().toString())) return true;
            }
            return false;
        }));
    }
}
