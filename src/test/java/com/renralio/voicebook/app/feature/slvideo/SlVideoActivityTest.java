package com.renralio.voicebook.app.feature.slvideo;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.socket.SocketManager2;

/** The sign-video library: a search finds the server's video by title, and a click plays its page. */
@RunWith(RobolectricTestRunner.class)
public class SlVideoActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800001313");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void theFirstChannelListsItsVideos() throws Exception {
        SlVideoActivity activity = Robolectric.buildActivity(SlVideoActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0));
        SlVideoFragment library = (SlVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> library.pagerAdapter != null && library.pagerAdapter.getCount() == 4));
        SlvVideoFragment first = (SlvVideoFragment) library.pagerAdapter.fragments.get(0);
        assertTrue(waitFor(() -> first.adapter != null && first.adapter.videos.size() == 3));
        assertEquals("你好", first.adapter.videos.get(0).getTitle());
    }

    @Test
    public void searchFindsAVideoAndAClickPlaysIt() throws Exception {
        SlVideoActivity activity = Robolectric.buildActivity(SlVideoActivity.class).setup().get();
        activity.showSearchPage();
        shadowOf(Looper.getMainLooper()).idle();
        SlvSearchFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SlvSearchFragment) search = (SlvSearchFragment) f;
        }
        SlvSearchFragment page = search;
        search.etSearch.setText("谢谢");
        assertTrue(waitFor(() -> page.videoAdapter.videos.size() == 1));
        assertEquals("谢谢", search.videoAdapter.videos.get(0).getTitle());

        search.videoAdapter.itemClickListener.onItemClick(0, search.videoAdapter.videos.get(0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        Map<String, Object> video = AvChatEvents.handVideos.get("日常用语").get(1);
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(video.get("playNumber"))));
    }
}
