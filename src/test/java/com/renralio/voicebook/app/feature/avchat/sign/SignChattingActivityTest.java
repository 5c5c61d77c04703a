package com.renralio.voicebook.app.feature.avchat.sign;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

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

import static com.renralio.voicebook.stub.server.Replies.map;

/** A matched sign chat (as SignVideoChatActivity opens it): typed text goes to the other side, and its text shows. */
@RunWith(RobolectricTestRunner.class)
public class SignChattingActivityTest {
    private StandInServer server;
    private Accounts.Account me;
    private Accounts.Account peer;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        peer = server.accounts().create("13800007878");
        me = login(server, "13800008989");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void textIsRelayedBothWays() throws Exception {
        AvChatEvents.Room room = AvChatEvents.open(peer.uid, me.uid, AvChatEvents.SIGN_MATCH_ROOM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignChattingActivity.class);
        intent.putExtra("roomId", room.id);
        intent.putExtra("uid", peer.uid);
        SignChattingActivity activity = Robolectric.buildActivity(SignChattingActivity.class, intent).setup().get();

        activity.etEdit.setText("你好");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("你好", activity.myMessageAdapter.messages.get(0));
        assertTrue(waitFor(() -> room.messages.size() == 1));
        assertEquals("你好", room.messages.get(0).get("content"));

        server.push(me.uid, "/rtc/chat", map("blockId", 1, "content", "谢谢", "isEnd", true,
                "synthesize", false, "voiceName", ""));
        assertTrue(waitFor(() -> activity.otherMessageAdapter.getItemCount() == 1));
        assertEquals("谢谢", activity.otherMessageAdapter.messages.get(0));
    }
}
