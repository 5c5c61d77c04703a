package com.renralio.voicebook.app.feature.sltrain;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.socket.SocketManager2;

/** Sign-language training (PageRouter 33): the server's training labels become the tabs and pages. */
@RunWith(RobolectricTestRunner.class)
public class SlTrainActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800001111");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void trainingLabelsBecomeTabsAndPages() throws Exception {
        SlTrainActivity activity = Robolectric.buildActivity(SlTrainActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0));
        SlTrainFragment fragment = (SlTrainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> fragment.navigatorAdapter != null && fragment.navigatorAdapter.getCount() == 2));
        assertEquals(new ArrayList<>(AvChatEvents.trainVideos.keySet()), fragment.navigatorAdapter.titles);
        assertEquals(2, fragment.pagerAdapter.getCount());
    }

    @Test
    public void theFirstTabListsItsVideos() throws Exception {
        SlTrainActivity activity = Robolectric.buildActivity(SlTrainActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0));
        SlTrainFragment fragment = (SlTrainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> fragment.pagerAdapter != null && fragment.pagerAdapter.getCount() == 2));
        SltVideoFragment first = (SltVideoFragment) fragment.pagerAdapter.fragments.get(0);
        assertTrue(waitFor(() -> first.adapter != null && first.adapter.videos.size() == 2));
        assertEquals("手语字母", first.adapter.videos.get(0).getTitle());
    }
}
