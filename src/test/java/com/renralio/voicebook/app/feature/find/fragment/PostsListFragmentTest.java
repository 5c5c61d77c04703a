package com.renralio.voicebook.app.feature.find.fragment;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.socket.SocketManager2;

/** Feed (the find tab FindSocialFragment's two pages): "recommend" lists every post newest first, "follow" only followed users' posts; at the end the footer says so, and a finger's pull starts a refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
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

    /** Once the list shows what it was given, a finger drags it up over what shows of it and lets go, as RecyclerViewUtil's load-more listens for. */
    public static void swipeUp(RecyclerView list) throws Exception {
        assertTrue(waitFor(() -> !list.hasPendingAdapterUpdates()));
        drag(list, false);
    }

    /** A finger pulls the list down from its top to its bottom, as the pull-to-refresh frame around it listens for. */
    public static void pullDown(View list) {
        drag(list, true);
    }

    /** The drag goes through the list's window, so a view that covers the list or holds it takes the touch as well. */
    private static void drag(View list, boolean down) {
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        assertTrue(list.getGlobalVisibleRect(shown));
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = shown.exactCenterX(), top = shown.top + 1, bottom = shown.bottom - 1;
        float from = down ? top : bottom, to = down ? bottom : top;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 4, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper();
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
        // A finger pulling the feed down reaches the refresh frame around it, which starts its refresh.
        pullDown(recommend.recyclerPosts);
        assertTrue(recommend.refreshLayout.isRefreshing());

        PostsListFragment follow = open(PostsListFragment.newInstance(0, "follow"));
        assertTrue(waitFor(() -> follow.posts.size() == 1));
        assertEquals(ann.account.uid, follow.posts.get(0).getUid());
    }
}
