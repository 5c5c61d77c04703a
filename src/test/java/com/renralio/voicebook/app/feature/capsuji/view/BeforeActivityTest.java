package com.renralio.voicebook.app.feature.capsuji.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capsuji.service.KeepAliveService;
import com.renralio.voicebook.app.feature.other.QrScanActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.Replies;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;

/** Shorthand synced with the web, opened by PageRouter code 18: wait for the web QR login, then capture. */
@RunWith(RobolectricTestRunner.class)
public class BeforeActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void aScannedWebLoginLeadsToCaptureAndTheWebIsLoggedOutFromThePhone() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007042", "near", 0);
        CaptionTesting.grantRecordAudio();
        BeforeActivity before = Robolectric.buildActivity(BeforeActivity.class, CaptionTesting.routed(18)).setup().get();
        before.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(before).getNextStartedActivity();
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
        // what the scanner hands back for the web page's QR code
        shadowOf(before).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "https://web.example/qrlogin/web7042"));
        assertTrue(waitFor(() -> me.webLogin && "web7042".equals(me.webToken)));

        assertTrue(waitFor(before::isFinishing));
        Intent toAfter = shadowOf(before).getNextStartedActivity();
        assertEquals(AfterActivity.class.getName(), toAfter.getComponent().getClassName());
        AfterActivity after = Robolectric.buildActivity(AfterActivity.class, toAfter).setup().get();

        after.findViewById(R.id.tv_start_fast_remember).performClick();
        Intent toWork = shadowOf(after).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), toWork.getComponent().getClassName());
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, toWork).setup().get();
        assertEquals(KeepAliveService.class.getName(), shadowOf(work).getNextStartedService().getComponent().getClassName());
        // live capture stays off: the speech SDK's licence is refused
        String refused = work.getString(R.string.not_certified_speech_center);
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));

        after.findViewById(R.id.ll_logout).performClick();
        assertTrue(waitFor(after::isFinishing));
        assertFalse(me.webLogin);
    }

    @Test
    public void theExpiryNoticeShowsOverTheWaitingPage() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007043", "near", 0);
        Robolectric.buildActivity(BeforeActivity.class, CaptionTesting.routed(18)).setup();
        // the server's notice push, type 7
        server.emit(me.uid, "informV3", Replies.ok(Replies.map("type", 7,
                "attach", Replies.map("word", "字幕速记已到期", "img", "/suji.png"))));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpiredDialog));
        ExpiredDialog dialog = (ExpiredDialog) ShadowDialog.getLatestDialog();
        assertEquals("字幕速记已到期", dialog.tvTip.getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
