package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.adapter.MasterListAdapter;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;
import app.speech.GuestRoomManager;
import app.speech.MasterRoom;
import event.ChatEvent;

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
        assertNotNull(GuestRoomManager.getInstance().dissolveTimer);
        // what the dissolve timer posts ten minutes on, heard by the member list the guest has open
        guest.findViewById(R.id.tv_guest_list).performClick();
        Intent toList = shadowOf(guest).getNextStartedActivity();
        GuestListActivity list = Robolectric.buildActivity(GuestListActivity.class, toList).setup().get();
        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_DISSOLVE, null));
        assertTrue(list.isFinishing());
        shadowOf(guest).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(waitFor(() -> !CaptionEvents.roomMembers(host.uid).contains(me.uid)));
        assertTrue(guest.isFinishing());
    }

    @Test
    public void theHostsReturnKeepsTheRoomAndTheirKickSendsTheGuestOut() throws Exception {
        Accounts.Account host = server.accounts().create("13800007036");
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007037", "near", 0);
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17))
                .setup().get();
        activity.searchInput.setText(host.phone);
        activity.findViewById(R.id.tvInvite).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();

        assertTrue(CaptionEvents.enterRoom(host.uid, host.uid)); // the host comes back from their phone
        assertTrue(waitFor(() -> GuestRoomManager.messages.stream()
                .anyMatch(m -> m.getContent() != null && m.getContent().contains("不会自动解散"))));
        assertEquals(host.uid, GuestRoomManager.guests.get(0).getUid());

        CaptionEvents.kickFromRoom(host.uid, me.uid);
        assertTrue(waitFor(guest::isFinishing));
        assertTrue(!CaptionEvents.roomMembers(host.uid).contains(me.uid));
    }

    @Test
    public void theHostRemovesAGuestAndLocksAndUnlocksTheRoomFromTheMemberList() throws Exception {
        Accounts.Account guest = server.accounts().create("13800007038");
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007039", "near", 0);
        RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17))
                .setup().get();
        rooms.findViewById(R.id.tvMaster).performClick();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, shadowOf(rooms).getNextStartedActivity())
                .setup().get();
        assertTrue(waitFor(() -> CaptionEvents.roomMembers(me.uid).contains(me.uid)));
        assertTrue(CaptionEvents.enterRoom(me.uid, guest.uid)); // a guest joins from their phone
        assertTrue(waitFor(() -> MasterRoom.guests.stream().anyMatch(c -> guest.uid.equals(c.getUid()))));

        master.findViewById(R.id.iv_add_user).performClick();
        MasterListActivity list = Robolectric.buildActivity(MasterListActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        // the guest's row, as the RecyclerView binds it, and its remove button
        MasterListAdapter.SelfRoomHolder row = list.adapter.onCreateViewHolder(list.recycleViewMasterRoomPeople, 0);
        list.adapter.onBindViewHolder(row, list.adapter.contacts.indexOf(MasterRoom.guests.stream()
                .filter(c -> guest.uid.equals(c.getUid())).findFirst().get()));
        row.joinText.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> MasterRoom.guests.stream().noneMatch(c -> guest.uid.equals(c.getUid()))));
        assertTrue(!CaptionEvents.roomMembers(me.uid).contains(guest.uid));

        list.findViewById(R.id.ib_open_room).performClick();
        assertTrue(waitFor(() -> CaptionEvents.roomLocked(me.uid)));
        assertTrue(!CaptionEvents.enterRoom(me.uid, guest.uid));
        assertTrue(waitFor(() -> UserSession.getCurrentUser().getLocked()));
        list.findViewById(R.id.ib_open_room).performClick();
        assertTrue(waitFor(() -> !CaptionEvents.roomLocked(me.uid)));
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
