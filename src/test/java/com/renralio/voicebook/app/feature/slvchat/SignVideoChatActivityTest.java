package com.renralio.voicebook.app.feature.slvchat;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.enableClicks;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.ImageLoadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** Sign-video matching (PageRouter 35): from the start button a waiting user is matched and the sign chat opens in the new room. */
@RunWith(RobolectricTestRunner.class)
public class SignVideoChatActivityTest {
    private StandInServer server;
    private Accounts.Account me;
    private Accounts.Account peer;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        peer = server.accounts().create("13800008888");
        me = login(server, "13800009999");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void matchWithAWaitingUserOpensTheSignChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AvChatEvents.waitForMatch(peer.uid);
        SignVideoChatActivity activity = Robolectric.buildActivity(SignVideoChatActivity.class).setup().get();
        // the start button waits for the label and for the masks, pictures on the server
        assertTrue(waitFor(() -> activity.labelEntity != null && ImageLoadHelper.allImagesLoaded()));
        activity.findViewById(R.id.tv_start_match).performClick();
        assertTrue(waitFor(() -> activity.matchDialog != null && activity.matchDialog.isShowing()));
        activity.matchDialog.findViewById(R.id.tv_next).performClick(); // sex and age saved
        assertTrue(waitFor(() -> activity.matchDialog.stepIndex == 1));
        enableClicks();
        activity.matchDialog.findViewById(R.id.tv_next).performClick(); // the first mask confirmed
        assertTrue(waitFor(() -> peer.uid.equals(activity.matchUid)));
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(SignChattingActivity.class.getName())));
        AvChatEvents.Room room = AvChatEvents.room(started[0].getIntExtra("roomId", 0));
        assertEquals(AvChatEvents.SIGN_MATCH_ROOM, room.type);
        assertEquals(me.uid, room.callee);
        assertEquals(peer.uid, started[0].getStringExtra("uid"));
    }
}
