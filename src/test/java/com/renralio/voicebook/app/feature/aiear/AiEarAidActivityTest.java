package com.renralio.voicebook.app.feature.aiear;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.AiCallTesting;
import com.renralio.voicebook.app.feature.aiear.view.AiEarAidActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarAidCompensationActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestEnterActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hearing aid as the hearing hub opens it: the account gets the hearing service and its token,
 * but the engine's licence server refuses the key, so the aid says so and does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEarAidActivityTest {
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
    @Config(qualifiers = "w360dp-h640dp")
    public void compensationSavesAndSaysSo() throws Exception {
        AiCallTesting.login(server, "13800006123");
        AiEarAidActivity aid = Robolectric.buildActivity(AiEarAidActivity.class).setup().get();
        MainActivityTest.tap(aid.tvSkip);
        MainActivityTest.tap(aid.tvCompensation);
        Intent opened = shadowOf(aid).getNextStartedActivity();
        AiEarAidCompensationActivity compensation = Robolectric.buildActivity(AiEarAidCompensationActivity.class, opened).setup().get();
        MainActivityTest.tap(compensation.findViewById(R.id.tv_save));
        assertTrue(AiCallTesting.waitFor(() -> aid.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void refusedKeyKeepsTheAidFromStarting() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006121");
        AiEarPhoneAidActivity hub = Robolectric.buildActivity(AiEarPhoneAidActivity.class).setup().get();
        MainActivityTest.tap(hub.findViewById(R.id.ll_ai_hearing_aid));
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(AiEarAidActivity.class.getName(), opened.getComponent().getClassName());
        AiEarAidActivity aid = Robolectric.buildActivity(AiEarAidActivity.class, opened).setup().get();

        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.of(server).state(account.uid).hearingApplied));
        assertTrue(AiCallTesting.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && "Timeout".equals(message.getText().toString())) return true;
            }
            return false;
        }, 30));
        assertFalse(aid.hearingAidManager.isRunning());
        // The guide opened on this first start: three taps on its "next" reach its microphone step, whose white copy shows.
        for (int tap = 0; tap < 3; tap++) MainActivityTest.tap(aid.tvNextGuide);
        assertEquals(View.VISIBLE, aid.tvMicWhite.getVisibility());
        // A tap on the guide's skip closes the guide, and the skip goes with it; then play, with no headset, says so.
        MainActivityTest.tap(aid.tvSkip);
        assertFalse(aid.tvSkip.isShown());
        aid.mSv.scrollTo(0, aid.ivPlay.getTop());
        MainActivityTest.tap(aid.ivPlay);
        assertEquals(aid.getString(R.string.headset_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void releaseOnThePermissionDialogOpensTheHearingTest() throws Exception {
        AiCallTesting.login(server, "13800006122");
        AiEarAidActivity aid = Robolectric.buildActivity(AiEarAidActivity.class).setup().get();
        // The dialog that the server's code 64016 raises; its release goes on to the hearing test.
        aid.showPermissionDialog();
        MainActivityTest.tap(aid.permissionDialog.findViewById(R.id.tv_release));
        assertEquals(AiEarTestEnterActivity.class.getName(), shadowOf(aid).getNextStartedActivity().getComponent().getClassName());
    }
}
