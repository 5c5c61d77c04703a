package com.renralio.voicebook.app.feature.work.ent;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** Company recruitment (PageRouter 32): pages of companies, the next page at the end, a company's page on tap. */
@RunWith(RobolectricTestRunner.class)
public class EntRcrtActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800003434");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void companiesLoadPageByPageAndOpenTheirDetail() throws Exception {
        EntRcrtActivity activity = Robolectric.buildActivity(EntRcrtActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.entAdapter.items.size() == AvChatEvents.PAGE_SIZE && !activity.loading));
        activity.loadNextPage();
        assertTrue(waitFor(() -> activity.entAdapter.items.size() == AvChatEvents.companies.size() && activity.isEnd));

        activity.openEntDetail(activity.entAdapter.items.get(0).getUrl());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://pro.service.example/ent/#/detail/1", detail.getStringExtra(EntDtlActivity.EXTRA_URL));
    }
}
