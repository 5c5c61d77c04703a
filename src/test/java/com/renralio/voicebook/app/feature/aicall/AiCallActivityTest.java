package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallOpenActivity;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant hub as the wallet opens it: an account without the service sees the opening
 * guide; reading and accepting the service opens it on the server and goes on to the forwarding
 * setup. An account that already has it is told so and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallActivityTest {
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
    public void openingTheServiceLeadsToForwardingSetup() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006001");
        AiCallActivity activity = Robolectric.buildActivity(AiCallActivity.class).setup().get();

        activity.findViewById(R.id.tv_open_button).performClick();
        activity.findViewById(R.id.tv_service_read_and_open).performClick();

        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.of(server).state(account.uid).applied));
        assertTrue(AiCallTesting.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && AiCallOpenActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void openingTwiceIsRefused() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006002");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AiCallActivity activity = Robolectric.buildActivity(AiCallActivity.class).setup().get();

        activity.openAiCallService();
        activity.findViewById(R.id.tv_service_read_and_open).performClick();

        assertTrue(AiCallTesting.waitFor(() -> "电话助理功能已开通，无需重复开通".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
