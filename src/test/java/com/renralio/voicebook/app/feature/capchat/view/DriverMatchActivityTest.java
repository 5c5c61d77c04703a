package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** Car partner pairing: the QR code of a car device scanned (QrScanActivity's extras), then confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DriverMatchActivityTest {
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
    public void confirmingPairsTheCarAndOpensTheChat() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007061", "near", 0);
        CaptionEvents.addCarDevice("cpt-7061", "DEV-7061", "car-pad");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DriverMatchActivity.class);
        scanned.putExtra("token", "cpt-7061");
        scanned.putExtra("deviceName", "车载屏");
        DriverMatchActivity activity = Robolectric.buildActivity(DriverMatchActivity.class, scanned).setup().get();
        assertTrue(activity.tvInfo.getText().toString().startsWith("车载屏"));

        activity.findViewById(R.id.btn_driver_match_2).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarPartnerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(CaptionEvents.carSessionOpen(chat.getStringExtra("sessionId")));
        assertTrue(activity.isFinishing());
    }
}
