package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.find.fragment.PostsListFragmentTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.socket.SocketManager2;
import sa.CommentItemBinder;
import sa.PostItemBinder;

/** Post detail (PageRouter 53): the post shows, a like and a comment reach the author, the comments end in "no more"; one's own post is deleted after asking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PostsDetailsActivityTest {
    private StandInServer server;
    private FindTesting author;
    private FindTesting me;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000001"));
        author = new FindTesting(server, "13900000002", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void postTakesLikeAndComment() throws Exception {
        int postId = author.publish("hello square");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("postId", postId);
        PostsDetailsActivity activity = Robolectric.buildActivity(PostsDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.tvPostsContent.getText().toString().equals("hello square")));

        MainActivityTest.tap(activity.tvFavor);
        assertTrue(waitFor(() -> author.call("/app/openapi/v13/find/post/detail",
                new JSONObject().put("postId", postId)).getInt("likeCount") == 1));

        MainActivityTest.tap(activity.findViewById(R.id.tv_click_to_comment));
        CommentInputDialog dialog = (CommentInputDialog) ShadowDialog.getLatestDialog();
        dialog.etInput.setText("nice one");
        dialog.tvPublish.performClick();
        assertTrue(waitFor(() -> {
            JSONArray comments = author.call("/app/release/v13/find/post/comment/list",
                    new JSONObject().put("postId", postId).put("cursor", "").put("limit", 10)).getJSONArray("list");
            return comments.length() == 1 && comments.getJSONObject(0).getString("content").equals("nice one");
        }));
        JSONArray notices = author.call("/service/release/v13/notify/comment/list",
                new JSONObject().put("cursor", "").put("limit", 10)).getJSONArray("list");
        assertEquals("comment", notices.getJSONObject(0).getString("targetType"));
        assertTrue(waitFor(() -> activity.recyclerComments.getAdapter().getItemCount() == 2));
        MainActivityTest.scrollIntoView(activity.recyclerComments);
        swipeUp(activity.recyclerComments);
        assertTrue(waitFor(() -> {
            android.view.View foot = activity.recyclerComments.getLayoutManager().findViewByPosition(1);
            return foot != null && ((TextView) foot.findViewById(R.id.tv_foot_tips)).getText().toString().equals(activity.getString(R.string.no_more));
        }));
    }

    @Test
    public void failedLikeIsTakenBack() throws Exception {
        PostsEntity.PostBean gone = new PostsEntity.PostBean();
        gone.setPostId(999);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TextView likeView = new TextView(host);
        host.setContentView(likeView);
        new PostItemBinder(host).toggleLike(gone, likeView);
        assertEquals(1, gone.getIsLike());
        assertTrue(waitFor(() -> gone.getIsLike() == 0 && gone.getLikeCount() == 0));
    }

    @Test
    public void commentOfShortLinesFolds() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TextView comment = new TextView(host);
        host.setContentView(comment);
        new CommentItemBinder(host).bindExpandableText(comment, false, "a\nb\nc\nd", new java.util.ArrayList<>());
        ShadowLooper.idleMainLooper();
        assertTrue(comment.getText().toString().endsWith("...全文"));
    }

    @Test
    public void ownPostIsDeletedAfterAsking() throws Exception {
        int postId = me.publish("to be removed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("postId", postId);
        PostsDetailsActivity activity = Robolectric.buildActivity(PostsDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.ivDelete.getVisibility() == android.view.View.VISIBLE));

        MainActivityTest.tap(activity.ivDelete);
        FindSocialAskDialog ask = (FindSocialAskDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条内容吗？", ask.tvTips.getText().toString());
        ask.findViewById(R.id.tv_secondary).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(0, me.call("/app/release/v13/find/post/list",
                new JSONObject().put("type", "recommend").put("cursor", "").put("limit", 10)).getJSONArray("list").length());
    }
}
