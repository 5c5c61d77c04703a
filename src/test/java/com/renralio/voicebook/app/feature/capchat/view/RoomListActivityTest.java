package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;
import app.speech.GuestRoomManager;

/** Caption rooms, opened by PageRouter code 17: a guest joins a host's room by the host's phone number. */
@RunWith(RobolectricTestRunner.class)
public class RoomListActivityTest {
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
    public void guestJoinsTheRoomOfAnAbsentHostAndIsWarnedOfTheDissolve() throws Exception {
        Accounts.Account host = server.accounts().create("13800007032");
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007031", "near", 0);
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17))
                .setup().get();
        activity.searchInput.setText(host.phone);
        activity.findViewById(R.id.tvInvite).performClick();

        assertTrue(waitFor(() -> CaptionEvents.roomMembers(host.uid).contains(me.uid)));
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(waitFor(() -> GuestRoomManager.messages.stream()
                .anyMatch(m -> m.getContent() != null && m.getContent().contains("10分钟"))));

        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, next).setup().get();
        GuestRoomManager.getInstance().leaveRoom(guest);
        assertTrue(waitFor(() -> !CaptionEvents.roomMembers(host.uid).contains(me.uid)));
    }

    @Test
    public void aLockedRoomTakesNoNewGuest() throws Exception {
        Accounts.Account host = server.accounts().create("13800007034");
        CaptionEvents.lockRoom(host.uid, true);
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007033", "near", 0);
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17))
                .setup().get();
        activity.searchInput.setText(host.phone);
        activity.findViewById(R.id.tvInvite).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertTrue(!CaptionEvents.roomMembers(host.uid).contains(me.uid));
    }

    @Test
    public void theHostOpensTheirOwnRoom() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007035", "near", 0);
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17))
                .setup().get();
        activity.findViewById(R.id.tvMaster).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(waitFor(() -> CaptionEvents.roomMembers(me.uid).contains(me.uid)));
    }
}
