package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capchat.adapter.CarChatMsgAdapter;
import com.renralio.voicebook.entity.caption.CarChatMsgBean;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.CarPartnerEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.socket.SocketManager2;

/** Car partner chat over its websocket, opened with the sessionId that pairing (DriverMatchActivity) hands on. */
@RunWith(RobolectricTestRunner.class)
public class CarPartnerChatActivityTest {
    private StandInServer server;
    private ActivityController<CarPartnerChatActivity> controller;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void typedLinesReachTheCarAndTheCarsLinesShow() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007062", "near", 0);
        CaptionEvents.addCarDevice("cpt-7062", "DEV-7062", "car-pad");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DriverMatchActivity.class);
        scanned.putExtra("token", "cpt-7062");
        scanned.putExtra("deviceName", "车载屏");
        DriverMatchActivity match = Robolectric.buildActivity(DriverMatchActivity.class, scanned).setup().get();
        match.findViewById(R.id.btn_driver_match_2).performClick();
        assertTrue(waitFor(() -> shadowOf(match).peekNextStartedActivity() != null));
        Intent chat = shadowOf(match).getNextStartedActivity();
        String sessionId = chat.getStringExtra("sessionId");

        controller = Robolectric.buildActivity(CarPartnerChatActivity.class, chat).setup();
        CarPartnerChatActivity activity = controller.get();
        // the car of the session is online: the offline notice hides
        assertTrue(waitFor(() -> activity.tvOnline.getVisibility() == View.GONE));

        activity.etMsg.setText("前面路口停车");
        activity.etMsg.onEditorAction(EditorInfo.IME_ACTION_SEND);
        List<CarChatMsgBean> shown = ((CarChatMsgAdapter) activity.recyclerView.getAdapter()).messages;
        assertEquals(1, shown.size());
        CarChatMsgBean sent = shown.get(0);
        assertTrue(waitFor(() -> sent.getSendStatus() == 2));
        assertEquals("前面路口停车", CarPartnerEvents.sentLines(sessionId).get(sent.getContentUid()));

        String carLine = CarPartnerEvents.carSays(sessionId, "好的");
        assertNotNull(carLine);
        assertTrue(waitFor(() -> shown.size() == 2 && CarPartnerEvents.readByPhone(sessionId, carLine)));
        assertEquals("好的", shown.get(1).getContent());
        assertEquals(1, shown.get(1).getType());
    }
}
