package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

import app.socket.ServerPushManager;

/** Notices (PageRouter 46, 47): a like reaches the owner's counters and like list; mark-all-read clears them. */
@RunWith(RobolectricTestRunner.class)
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

        notices.tvReadMark.performClick();
        assertTrue(waitFor(() -> ServerPushManager.noticeNum.getTotal() == 0));
    }
}
