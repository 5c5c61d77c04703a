package com.renralio.voicebook.app.feature.slreservation;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** Interpreter reservation: a city from the server's list can be booked only when it has a booking page. */
@RunWith(RobolectricTestRunner.class)
public class SlReservationActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800002222");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void onlyCitiesWithABookingPageCanBeReserved() throws Exception {
        SlReservationActivity activity = Robolectric.buildActivity(SlReservationActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.cities != null && activity.cities.size() == 3));
        activity.selectCity("北京");
        assertTrue(activity.canReserve);
        assertEquals(View.GONE, activity.llTip.getVisibility());
        activity.selectCity("成都");
        assertFalse(activity.canReserve);
        assertEquals(View.VISIBLE, activity.llTip.getVisibility());
    }
}
