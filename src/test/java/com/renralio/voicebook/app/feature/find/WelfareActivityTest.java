package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.stub.server.Replies;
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
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.socket.SocketManager2;

import com.renralio.voicebook.app.feature.find.fragment.WelfareVideoHelpFragment;

/** Welfare videos (PageRouter 34/39): one tab a label, each page lists that label's videos, a row opens its video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WelfareActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000071");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void labelsBecomePagesOfVideos() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.pagerAdapter != null && activity.pagerAdapter.getCount() == 2));
        WelfareVideoHelpFragment page = (WelfareVideoHelpFragment) activity.pagerAdapter.instantiateItem(activity.vpVideo, 0);
        assertTrue(waitFor(() -> page.adapter != null && page.adapter.getData().size() == 3));
        assertEquals("你好", page.adapter.getData().get(0).getTitle());

        // the first row is laid out on screen, and its click opens its video
        View[] row = new View[1];
        assertTrue(waitFor(() -> (row[0] = page.mRecyclerView.getLayoutManager().findViewByPosition(0)) != null));
        assertTrue(row[0].getGlobalVisibleRect(new Rect()));
        row[0].performClick();
        Intent web = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page.adapter.getData().get(0).getUrl(), web.getStringExtra(WebActivity.WEB_URL));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // A label of 45 videos, served a page of `limit` at page index `offset`.
        java.util.List<Object> videos = new java.util.ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            videos.add(Replies.map("title", "手语" + i, "playTime", "00:10", "cover", "", "url", "https://files.example/welfare/" + i + ".mp4"));
        }
        server.http("/service/mobile/v11/getSignLangVideoList", r -> {
            int limit = Integer.parseInt(r.field("limit"));
            int from = Math.min(videos.size(), Integer.parseInt(r.field("offset")) * limit);
            int to = Math.min(videos.size(), from + limit);
            return Replies.ok(Replies.map("isEnd", to >= videos.size(), "list", new java.util.ArrayList<>(videos.subList(from, to))));
        });
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.pagerAdapter != null && activity.pagerAdapter.getCount() == 2));
        WelfareVideoHelpFragment page = (WelfareVideoHelpFragment) activity.pagerAdapter.instantiateItem(activity.vpVideo, 0);
        assertTrue(waitFor(() -> page.adapter != null && page.adapter.getData().size() == 20));

        page.mRecyclerView.scrollToPosition(page.adapter.getItemCount() - 1);
        assertTrue(waitFor(() -> page.adapter.getData().size() > 20));
        assertEquals(40, page.adapter.getData().size());
        assertEquals("手语21", page.adapter.getData().get(20).getTitle());
    }

    @Test
    public void labelsAnsweredAfterTheScreenClosedAreDropped() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.socket("getSignLangVideoLabel", call -> {
            asked.countDown();
            answer.await(10, TimeUnit.SECONDS);
            return Replies.ok(Replies.map("labels", Arrays.asList("日常", "出行")));
        });
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<WelfareActivity> controller = Robolectric.buildActivity(WelfareActivity.class).setup();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        controller.pause().stop().destroy(); // the user leaves before the labels come
        CountDownLatch arrived = new CountDownLatch(1);
        SocketManager2.getInstance().fetchSignLangVideoLabel((code, msg, data) -> arrived.countDown()); // hears the same reply
        answer.countDown();
        assertTrue(waitFor(() -> arrived.getCount() == 0));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle(); // runs what the screen posted on that reply
        org.junit.Assert.assertNull(controller.get().pagerAdapter);
    }
}
