package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.self.view.fragment.VideoHelpFragment;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** Video help (PageRouter 10): one tab a tutorial label, and the shown tab lists that label's videos; a row opens its video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoHelpActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009110");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void labelsBecomeTabsAndFirstTabListsItsVideos() throws Exception {
        // The list loads once storage may be read (as after the user's grant).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoHelpActivity activity = Robolectric.buildActivity(VideoHelpActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.vpVideo.getAdapter() != null && activity.vpVideo.getAdapter().getCount() == 3));
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VideoHelpFragment && ((VideoHelpFragment) f).adapter != null
                        && ((VideoHelpFragment) f).adapter.getData().size() == 2)));
        VideoHelpFragment first = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoHelpFragment && "字幕".equals(((VideoHelpFragment) f).label)) first = (VideoHelpFragment) f;
        }
        assertEquals("近距离字幕怎么用", first.adapter.getData().get(0).getTitle());

        // the first row is laid out on screen, and its click opens its video
        VideoHelpFragment shown = first;
        View[] row = new View[1];
        assertTrue(waitFor(() -> (row[0] = shown.mRecyclerView.getLayoutManager().findViewByPosition(0)) != null));
        assertTrue(row[0].getGlobalVisibleRect(new Rect()));
        row[0].performClick();
        assertEquals(first.adapter.getData().get(0).getUrl(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.WEB_URL));
    }
}
