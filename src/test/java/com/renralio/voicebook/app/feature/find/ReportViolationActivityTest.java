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

import android.os.Looper;

import com.renralio.voicebook.app.feature.find.entity.PostsEntity;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Report a post: a listed reason is taken; "other" needs its text. */
@RunWith(RobolectricTestRunner.class)
public class ReportViolationActivityTest {
    private StandInServer server;
    private FindTesting author;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000051");
        author = new FindTesting(server, "13900000052", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private ReportViolationActivity open() throws Exception {
        PostsEntity.PostBean post = new PostsEntity.PostBean();
        post.setPostId(author.publish("spam spam"));
        post.setContent("spam spam");
        post.setAtList(new java.util.ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportViolationActivity.class)
                .putExtra("reportType", 1).putExtra("bean", post);
        ReportViolationActivity activity = Robolectric.buildActivity(ReportViolationActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.reasons.size() == 4));
        return activity;
    }

    @Test
    public void reasonIsReported() throws Exception {
        ReportViolationActivity activity = open();
        activity.reasons.get(0).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void otherReasonNeedsText() throws Exception {
        ReportViolationActivity activity = open();
        activity.reasons.get(3).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_fill_in_other_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPostOfTwoLinesIsShownAsWritten() throws Exception {
        PostsEntity.PostBean post = new PostsEntity.PostBean();
        post.setPostId(author.publish("first line\nsecond line"));
        post.setNickname("Ann");
        post.setContent("first line\nsecond line");
        post.setAtList(new java.util.ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportViolationActivity.class)
                .putExtra("reportType", 1).putExtra("bean", post);
        ReportViolationActivity activity = Robolectric.buildActivity(ReportViolationActivity.class, intent).setup().get();
        assertEquals("Ann：first line\nsecond line", activity.tvContent.getText().toString());
    }
}
