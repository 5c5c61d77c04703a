package com.renralio.voicebook.app.feature.avchat.sign_simply;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.renralio.voicebook.app.feature.main.MainActivityTest.tap;

import android.content.Intent;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** A sign-language call placed from a contact's page (FriendInfoActivity's extras), answered by the contact. */
@RunWith(RobolectricTestRunner.class)
public class SignSimplyChattingActivityTest {
    private StandInServer server;
    private Accounts.Account me;
    private Accounts.Account peer;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        peer = server.accounts().create("13800003434");
        me = login(server, "13800004545");
        me.contacts.add(peer.uid);
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void contactAnswersAndTheSignCallConnects() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignSimplyChattingActivity.class);
        intent.putExtra("callType", 3);
        intent.putExtra("uid", peer.uid);
        intent.putExtra("avatarUrl", "");
        intent.putExtra("nickName", peer.nickName);
        SignSimplyChattingActivity activity = Robolectric.buildActivity(SignSimplyChattingActivity.class, intent)
                .setup().get();
        assertEquals(View.VISIBLE, activity.clMakeCall.getVisibility());
        assertTrue(waitFor(() -> AvChatEvents.roomOf(me.uid) != null));
        AvChatEvents.Room room = AvChatEvents.roomOf(me.uid);
        assertEquals(peer.uid, room.callee);
        assertEquals(3, room.type);

        AvChatEvents.answer(room, true);
        assertTrue(waitFor(() -> activity.rlOnCall.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.clMakeCall.getVisibility());
    }

    @Test
    public void cancellingARingingCallHangsUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignSimplyChattingActivity.class);
        intent.putExtra("callType", 3);
        intent.putExtra("uid", peer.uid);
        SignSimplyChattingActivity activity = Robolectric.buildActivity(SignSimplyChattingActivity.class, intent)
                .setup().get();
        assertTrue(waitFor(() -> AvChatEvents.roomOf(me.uid) != null));
        AvChatEvents.Room room = AvChatEvents.roomOf(me.uid);

        tap(activity.findViewById(R.id.iv_cancel_make_call));
        assertTrue(waitFor(() -> room.dismissed && activity.isFinishing()));
    }
}
