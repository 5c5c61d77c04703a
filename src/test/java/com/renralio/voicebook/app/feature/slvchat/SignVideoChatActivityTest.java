package com.renralio.voicebook.app.feature.slvchat;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.enableClicks;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.socket.SocketManager2;
import data.ConfigOptions;

/** Sign-video matching (PageRouter 35): from the start button a waiting user is matched and the sign chat opens in the new room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    @Config(qualifiers = "w360dp-h640dp")
    public void matchWithAWaitingUserOpensTheSignChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AvChatEvents.waitForMatch(peer.uid);
        SignVideoChatActivity activity = Robolectric.buildActivity(SignVideoChatActivity.class).setup().get();
        // the start button waits for the label and for the masks, pictures on the server
        assertTrue(waitFor(() -> activity.labelEntity != null && ImageLoadHelper.allImagesLoaded()));
        // the first-visit guide lies over the screen: its two pages, on the friend list and on start, take
        // the first two taps, which open neither; then it is gone
        MainActivityTest.tap(activity.llFriendList);
        MainActivityTest.tap(activity.tvStartMatch);
        assertEquals(View.GONE, activity.gvMain.getVisibility());
        assertNull(activity.matchDialog);
        MainActivityTest.tap(activity.tvStartMatch);
        assertTrue(waitFor(() -> activity.matchDialog != null && activity.matchDialog.isShowing()));
        MainActivityTest.tap(activity.matchDialog.findViewById(R.id.tv_next)); // sex and age saved
        assertTrue(waitFor(() -> activity.matchDialog.stepIndex == 1));
        enableClicks();
        MainActivityTest.tap(activity.matchDialog.findViewById(R.id.tv_next)); // the first mask confirmed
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

    @Test
    public void choosingFemaleHighlightsFemale() throws Exception {
        SignVideoChatActivity activity = Robolectric.buildActivity(SignVideoChatActivity.class).setup().get();
        StartMatchDialog dialog = new StartMatchDialog(activity);
        enableClicks();
        dialog.findViewById(R.id.ll_select_gender_1).performClick();
        assertEquals(activity.getResources().getColor(R.color.color_select), dialog.tvFemale.getCurrentTextColor());
        assertEquals(Color.BLACK, dialog.tvMale.getCurrentTextColor());
    }

    @Test
    public void masksNamedTwiceAllLoad() throws Exception {
        // the server names one mask picture twice in its list
        server.content().maskAvatars.add("/masks/1.png");
        ConfigOptions.getMaskList().clear();
        AtomicBoolean loaded = new AtomicBoolean();
        ImageLoadHelper.loadImages(() -> loaded.set(true));
        assertTrue(waitFor(loaded::get));
        assertEquals(4, ConfigOptions.getMaskList().size());
        assertTrue(ImageLoadHelper.allImagesLoaded());
    }
}
