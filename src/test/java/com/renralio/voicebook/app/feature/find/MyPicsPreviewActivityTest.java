package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.app.feature.find.adapter.PostsPictureAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** Picture viewer: a tap on a post's second picture opens all of them at that one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyPicsPreviewActivityTest {
    private StandInServer server;
    private FindTesting author;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000141");
        author = new FindTesting(server, "13900000142", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void tappedPictureOpensTheViewerThere() throws Exception {
        int postId = author.call("/app/release/v13/find/post", new JSONObject().put("postType", 0).put("content", "").put("location", "")
                .put("topicList", new JSONArray()).put("pictureList", new JSONArray().put("a.jpg").put("b.jpg").put("c.jpg")))
                .getInt("postId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("postId", postId);
        PostsDetailsActivity post = Robolectric.buildActivity(PostsDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> post.recyclerViewPics.getAdapter() != null && post.recyclerViewPics.getAdapter().getItemCount() == 3));

        MainActivityTest.tap(((PostsPictureAdapter.PostsPictureHolder) MainActivityTest.row(post.recyclerViewPics, 1)).pictureView);
        Intent open = shadowOf(post).getNextStartedActivity();
        assertEquals(MyPicsPreviewActivity.class.getName(), open.getComponent().getClassName());

        MyPicsPreviewActivity viewer = Robolectric.buildActivity(MyPicsPreviewActivity.class, open).setup().get();
        assertEquals(1, viewer.pvpViewPager.getCurrentItem());
        assertEquals("2/3", viewer.tvNum.getText().toString());
        assertTrue(viewer.picList.get(1).endsWith("b.jpg"));
    }
}
