package com.renralio.voicebook.app.feature.avchat.video;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renralio.voicebook.app.feature.main.MainActivityTest.tap;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.annotation.Config;

import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** A contact's video-call invite arrives as a server push (VoiceCallManager opens the screen) and is accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoChatActivityTest {
    private StandInServer server;
    private Accounts.Account me;
    private Accounts.Account peer;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        peer = server.accounts().create("13800006666");
        me = login(server, "13800007777");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void invitePushOpensTheCallAndAcceptJoinsTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AvChatEvents.Room room = AvChatEvents.open(peer.uid, me.uid, 1);
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(VideoChatActivity.class.getName())));
        assertEquals(room.id, started[0].getIntExtra("roomId", 0));
        assertEquals(peer.uid, started[0].getStringExtra("uid"));

        VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, started[0]).setup().get();
        tap(activity.findViewById(R.id.tv_accept));
        assertTrue(waitFor(() -> room.accepted));
    }

    @Test
    public void peerHangingUpClosesTheCall() throws Exception {
        AvChatEvents.Room room = AvChatEvents.open(peer.uid, me.uid, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatActivity.class);
        intent.putExtra("uid", peer.uid);
        intent.putExtra("roomId", room.id);
        intent.putExtra("callType", 1);
        VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, intent).setup().get();
        AvChatEvents.dismiss(room, peer.uid);
        assertTrue(waitFor(activity::isFinishing));
    }
}
