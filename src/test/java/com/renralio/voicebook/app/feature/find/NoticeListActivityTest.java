package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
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

import app.socket.SocketManager2;

import app.socket.ServerPushManager;

import android.os.Looper;

import com.renralio.voicebook.app.feature.find.adapter.NoticeTabAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Notices (PageRouter 46-49): a like reaches the owner's counters and like list; mark-all-read clears them; a comment is answered from its notice; an @ is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NoticeListActivityTest {
    private StandInServer server;
    private FindTesting me;
    private FindTesting ann;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000061"));
        ann = new FindTesting(server, "13900000062", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void likeNoticeIsCountedListedAndRead() throws Exception {
        int postId = me.publish("my day");
        ann.call("/app/release/v13/find/like", new JSONObject().put("id", postId).put("type", "post").put("isLike", 1));
        assertTrue(waitFor(() -> ServerPushManager.noticeNum != null && ServerPushManager.noticeNum.getLikeCount() == 1));

        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        assertTrue(waitFor(() -> notices.noticeList.size() == 1 && notices.tvNumFavor.getText().toString().equals("1")));

        FavorNoticesActivity likes = Robolectric.buildActivity(FavorNoticesActivity.class).setup().get();
        assertTrue(waitFor(() -> likes.noticeList.size() == 1));
        assertEquals(ann.account.uid, likes.noticeList.get(0).getUser().getUid());
        assertEquals("post", likes.noticeList.get(0).getTargetType());

        MainActivityTest.tap(notices.tvReadMark);
        assertTrue(waitFor(() -> ServerPushManager.noticeNum.getTotal() == 0));
    }

    @Test
    public void commentIsAnsweredFromItsNoticeAndAtIsListed() throws Exception {
        int postId = me.publish("my day");
        int commentId = ann.call("/app/release/v13/find/post/comment", new JSONObject().put("postId", postId)
                .put("content", "nice").put("atList", new JSONArray())).getInt("commentId");
        ann.call("/app/release/v13/find/post", new JSONObject().put("postType", 0).put("content", "hello").put("location", "")
                .put("topicList", new JSONArray()).put("pictureList", new JSONArray())
                .put("atList", new JSONArray().put(new JSONObject().put("uid", me.account.uid).put("nickname", "me"))));

        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        MainActivityTest.tap(notices.findViewById(R.id.layout_comment_tab));
        CommentNoticeActivity comments = Robolectric.buildActivity(CommentNoticeActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> comments.noticeList.size() == 1));
        MainActivityTest.tap(((NoticeTabAdapter.NoticeTabHolder) MainActivityTest.row(comments.recyclerView, 0)).replyButton);
        comments.etNoticeReplay.setText("thanks");
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.tap(comments.findViewById(R.id.tv_send_reply));
        assertTrue(waitFor(() -> {
            JSONArray replies = ann.call("/app/release/v13/find/post/comment/reply/list",
                    new JSONObject().put("commentId", commentId).put("cursor", "").put("limit", 10)).getJSONArray("list");
            return replies.length() == 1 && replies.getJSONObject(0).getString("content").equals("thanks");
        }));

        MainActivityTest.tap(notices.findViewById(R.id.layout_at_me_tab));
        AtMeNoticeActivity at = Robolectric.buildActivity(AtMeNoticeActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> at.noticeList.size() == 1));
        assertEquals(ann.account.uid, at.noticeList.get(0).getUser().getUid());
        assertEquals("post", at.noticeList.get(0).getTargetType());
    }

    @Test
    public void anAtRowReusedForAnAtInACommentShowsTheComment() throws Exception {
        JSONArray atMe = new JSONArray().put(new JSONObject().put("uid", me.account.uid).put("nickname", "me"));
        int postId = ann.call("/app/release/v13/find/post", new JSONObject().put("postType", 0).put("content", "hello")
                .put("location", "").put("topicList", new JSONArray()).put("pictureList", new JSONArray())
                .put("atList", atMe)).getInt("postId");
        ann.call("/app/release/v13/find/post/comment", new JSONObject().put("postId", postId).put("content", "see this").put("atList", atMe));
        AtMeNoticeActivity at = Robolectric.buildActivity(AtMeNoticeActivity.class).setup().get();
        assertTrue(waitFor(() -> at.noticeList.size() == 2));
        int post = "post".equals(at.noticeList.get(0).getTargetType()) ? 0 : 1;
        // one holder, bound to the @ in a post and then recycled for the @ in a comment
        NoticeTabAdapter.NoticeTabHolder row = (NoticeTabAdapter.NoticeTabHolder)
                at.adapter.onCreateViewHolder(at.recyclerView, at.adapter.getItemViewType(post));
        at.adapter.onBindViewHolder(row, post);
        at.adapter.onBindViewHolder(row, 1 - post);
        assertEquals(View.VISIBLE, row.descriptionText.getVisibility());
        assertEquals("see this", row.descriptionText.getText().toString());
    }
}
