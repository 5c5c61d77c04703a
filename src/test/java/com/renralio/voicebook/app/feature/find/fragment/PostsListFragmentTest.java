package com.renralio.voicebook.app.feature.find.fragment;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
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

/** Feed (the find tab FindSocialFragment's two pages): "recommend" lists every post newest first, "follow" only followed users' posts; at the end the footer says so. */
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

    /** Once the list shows what it was given, a finger drags it up by its height and lets go, as RecyclerViewUtil's load-more listens for. */
    public static void swipeUp(RecyclerView list) throws Exception {
        assertTrue(waitFor(() -> !list.hasPendingAdapterUpdates()));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, h = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 0, 0));
    }

    @Test
    public void feedTabsListTheirPosts() throws Exception {
        ann.publish("first from ann");
        bob.publish("then bob");
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));

        PostsListFragment recommend = open(PostsListFragment.newInstance(0, "recommend"));
        assertTrue(waitFor(() -> recommend.posts.size() == 2));
        assertEquals("then bob", recommend.posts.get(0).getContent());
        swipeUp(recommend.recyclerPosts);
        TextView foot = recommend.adapter.getFootView().findViewById(R.id.tv_foot_tips);
        assertTrue(waitFor(() -> foot.getText().toString().equals(recommend.getString(R.string.status_no_more))));

        PostsListFragment follow = open(PostsListFragment.newInstance(0, "follow"));
        assertTrue(waitFor(() -> follow.posts.size() == 1));
        assertEquals(ann.account.uid, follow.posts.get(0).getUid());
    }
}
