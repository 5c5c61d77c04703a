package com.renralio.voicebook.app.feature.work.jobknowledge;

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

/** Pre-job knowledge (PageRouter 31): the server's article labels become the tabs and pages. */
@RunWith(RobolectricTestRunner.class)
public class JobKnowledgeActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800004545");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void articleLabelsBecomeTabs() throws Exception {
        JobKnowledgeActivity activity = Robolectric.buildActivity(JobKnowledgeActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.titleAdapter.getCount() == AvChatEvents.jobArticles.size()));
        assertEquals(new ArrayList<>(AvChatEvents.jobArticles.keySet()), activity.titleAdapter.titles);
        assertEquals(AvChatEvents.jobArticles.size(), activity.pagerAdapter.getCount());
    }
}
