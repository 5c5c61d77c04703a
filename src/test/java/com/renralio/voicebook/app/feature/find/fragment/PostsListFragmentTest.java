package com.renralio.voicebook.app.feature.find.fragment;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.renralio.voicebook.app.feature.find.FindTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** Feed (the find tab FindSocialFragment's two pages): "recommend" lists every post newest first, "follow" only followed users' posts. */
@RunWith(RobolectricTestRunner.class)
public class PostsListFragmentTest {
    private StandInServer server;
    private FindTesting me;
    private FindTesting ann;
    private FindTesting bob;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000111"));
        ann = new FindTesting(server, "13900000112", "Ann");
        bob = new FindTesting(server, "13900000113", "Bob");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** Hosts one tab the way FindSocialFragment's pager does (comeFrom 0, its post type). */
    private PostsListFragment open(PostsListFragment tab) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void feedTabsListTheirPosts() throws Exception {
        ann.publish("first from ann");
        bob.publish("then bob");
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));

        PostsListFragment recommend = open(PostsListFragment.newInstance(0, "recommend"));
        assertTrue(waitFor(() -> recommend.posts.size() == 2));
        assertEquals("then bob", recommend.posts.get(0).getContent());

        PostsListFragment follow = open(PostsListFragment.newInstance(0, "follow"));
        assertTrue(waitFor(() -> follow.posts.size() == 1));
        assertEquals(ann.account.uid, follow.posts.get(0).getUid());
    }
}
