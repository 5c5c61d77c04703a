package com.renralio.voicebook.app.feature.avchat.audio;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** A voice call placed from a contact's page (FriendInfoActivity's extras), answered by the contact. */
@RunWith(RobolectricTestRunner.class)
public class AudioChatActivityTest {
    private StandInServer server;
    private Accounts.Account me;
    private Accounts.Account peer;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        peer = server.accounts().create("13800005555");
        me = login(server, "13800004444");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private AudioChatActivity call(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", "");
        ActivityController<AudioChatActivity> controller = Robolectric.buildActivity(AudioChatActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void contactAnswersAndTheCallConnects() throws Exception {
        me.contacts.add(peer.uid);
        AudioChatActivity activity = call(peer.uid);
        assertEquals(View.VISIBLE, activity.clMakeCall.getVisibility());
        assertTrue(waitFor(() -> AvChatEvents.roomOf(me.uid) != null && activity.roomId != 0));
        AvChatEvents.Room room = AvChatEvents.roomOf(me.uid);
        assertEquals(peer.uid, room.callee);
        assertEquals(2, room.type);

        AvChatEvents.answer(room, true);
        assertTrue(waitFor(() -> activity.clOnCall.getVisibility() == View.VISIBLE));
    }

    @Test
    public void strangerCannotBeCalled() throws Exception {
        AudioChatActivity activity = call(peer.uid);
        assertTrue(waitFor(() -> "你们不是好友，无法通话".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, AvChatEvents.roomOf(me.uid));
    }
}
