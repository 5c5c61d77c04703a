package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.dialog.CommentReplayDialog;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/** Comment thread (PageRouter 57): the comment and its replies show; a reply typed here reaches the commenter. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest {
    private StandInServer server;
    private FindTesting ann;
    private FindTesting bob;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000091");
        ann = new FindTesting(server, "13900000092", "Ann");
        bob = new FindTesting(server, "13900000093", "Bob");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void replyJoinsTheThread() throws Exception {
        int postId = ann.publish("sunny day");
        int commentId = bob.call("/app/release/v13/find/post/comment", new JSONObject().put("postId", postId)
                .put("content", "so true").put("atList", new JSONArray())).getInt("commentId");
        ann.call("/app/release/v13/find/post/comment/reply", new JSONObject().put("commentId", commentId)
                .put("toUid", bob.account.uid).put("content", "thanks").put("atList", new JSONArray()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailsActivity.class).putExtra("commentId", commentId);
        CommentDetailsActivity activity = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.tvContent.getText().toString().equals("so true")
                && activity.tvComments.getText().toString().equals("1")));

        activity.findViewById(R.id.tv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentReplayDialog dialog = (CommentReplayDialog) ShadowDialog.getLatestDialog();
        dialog.etInput.setText("me too");
        dialog.tvPublish.performClick();
        assertTrue(waitFor(() -> activity.tvComments.getText().toString().equals("2")));
        JSONArray replies = bob.call("/app/release/v13/find/post/comment/reply/list",
                new JSONObject().put("commentId", commentId).put("cursor", "").put("limit", 10)).getJSONArray("list");
        assertEquals("me too", replies.getJSONObject(1).getString("content"));
        JSONArray notices = bob.call("/service/release/v13/notify/comment/list",
                new JSONObject().put("cursor", "").put("limit", 10)).getJSONArray("list");
        assertEquals("reply", notices.getJSONObject(0).getString("targetType"));
    }
}
