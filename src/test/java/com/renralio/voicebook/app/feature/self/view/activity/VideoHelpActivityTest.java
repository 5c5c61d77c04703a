package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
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

import app.socket.SocketManager2;

/** Video help (PageRouter 10): one tab a tutorial label, and the shown tab lists that label's videos; a row opens its video. */
@RunWith(RobolectricTestRunner.class)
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

        // a row's click opens its video
        BaseViewHolder row = first.adapter.createViewHolder(first.mRecyclerView, first.adapter.getItemViewType(0));
        first.adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(first.adapter.getData().get(0).getUrl(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.WEB_URL));
    }
}
