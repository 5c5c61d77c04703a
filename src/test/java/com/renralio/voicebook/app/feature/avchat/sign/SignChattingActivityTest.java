package com.renralio.voicebook.app.feature.avchat.sign;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renralio.voicebook.app.feature.main.MainActivityTest.tap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import analytics.RoomController;
import app.socket.SocketManager2;

import static com.renralio.voicebook.stub.server.Replies.map;

/**
 * A matched sign chat (as SignVideoChatActivity opens it): typed text goes to the other side, and its text shows;
 * the other side's friend request (informV3 type 4) and its acceptance of ours (type 5) reach the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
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
    public void textAndFriendRequestsAreRelayedBothWays() throws Exception {
        AvChatEvents.Room room = AvChatEvents.open(peer.uid, me.uid, AvChatEvents.SIGN_MATCH_ROOM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignChattingActivity.class);
        intent.putExtra("roomId", room.id);
        intent.putExtra("uid", peer.uid);
        ActivityController<SignChattingActivity> chat = Robolectric.buildActivity(SignChattingActivity.class, intent).setup();
        SignChattingActivity activity = chat.get();

        tap(activity.findViewById(R.id.iv_keyboard));
        assertEquals(View.VISIBLE, activity.llBotKeyboard.getVisibility());
        activity.etEdit.setText("你好");
        tap(activity.findViewById(R.id.btn_send));
        assertEquals("你好", activity.myMessageAdapter.messages.get(0));
        assertTrue(waitFor(() -> room.messages.size() == 1));
        assertEquals("你好", room.messages.get(0).get("content"));

        server.push(me.uid, "/rtc/chat", map("blockId", 1, "content", "谢谢", "isEnd", true,
                "synthesize", false, "voiceName", ""));
        assertTrue(waitFor(() -> activity.otherMessageAdapter.getItemCount() == 1));
        assertEquals("谢谢", activity.otherMessageAdapter.messages.get(0));

        // Both ask at once: ours waits at the peer; the peer's (informV3 type 4) asks here, and "是" makes friends.
        shadowOf(activity).clearNextStartedActivities(); // the permission request made on opening
        tap(activity.findViewById(R.id.iv_add_friend));
        assertEquals(0, AvChatEvents.apply(peer.uid, me.uid).get("code"));
        Intent apply = friendEvent(activity);
        assertEquals("apply", apply.getStringExtra("type_friend_event"));
        assertEquals(peer.uid, apply.getStringExtra("uid"));
        chat.newIntent(apply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> activity.ivAddFriend.getVisibility() == View.GONE));
        assertEquals(AvChatEvents.ALREADY_FRIENDS, AvChatEvents.apply(peer.uid, me.uid).get("code"));
        // The peer then accepts ours (type 5): the screen says so.
        assertTrue(waitFor(() -> AvChatEvents.accept(peer.uid, me.uid).get("code").equals(0)));
        Intent accepted = friendEvent(activity);
        assertEquals("add_success", accepted.getStringExtra("type_friend_event"));
        chat.newIntent(accepted);
        TextView said = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("好友添加成功", said.getText().toString());
    }

    @Test
    public void callTimeCountsMinutesPastTheHour() throws Exception {
        AvChatEvents.Room room = AvChatEvents.open(peer.uid, me.uid, AvChatEvents.SIGN_MATCH_ROOM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignChattingActivity.class);
        intent.putExtra("roomId", room.id);
        intent.putExtra("uid", peer.uid);
        SignChattingActivity activity = Robolectric.buildActivity(SignChattingActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.timerHandler.lastTick != 0));
        // At the next tick the call has lasted one hour, two minutes and five seconds.
        activity.timerHandler.startTime = activity.timerHandler.lastTick - 3_724_000;
        assertTrue(waitFor(() -> activity.tvTime.getText().toString().startsWith("62:")));
        // The call's camera started the sensor watch, which the next call in this process starts again.
        RoomController.getInstance().release();
    }

    /** The chat screen started again by SocketManager2 for a friend push (singleTop: delivered to onNewIntent). */
    private static Intent friendEvent(SignChattingActivity activity) throws Exception {
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignChattingActivity.class.getName(), pushed.getComponent().getClassName());
        assertTrue(pushed.getBooleanExtra("is_friend_event", false));
        return pushed;
    }
}
