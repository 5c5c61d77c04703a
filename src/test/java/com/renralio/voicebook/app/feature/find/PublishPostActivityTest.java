package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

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

/** Publish (PageRouter 54, startType 0): the text post is listed in the feed and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostActivityTest {
    private StandInServer server;
    private FindTesting me;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000011"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void textPostIsPublished() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostActivity.class).putExtra("startType", 0);
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
        activity.etInput.setText("my first post");
        activity.tvBtnPost.performClick();
        assertTrue(waitFor(activity::isFinishing));
        JSONArray feed = me.call("/app/release/v13/find/post/list",
                new JSONObject().put("type", "recommend").put("cursor", "").put("limit", 10)).getJSONArray("list");
        assertEquals("my first post", feed.getJSONObject(0).getString("content"));
        assertEquals(me.account.uid, feed.getJSONObject(0).getString("uid"));
    }
}
