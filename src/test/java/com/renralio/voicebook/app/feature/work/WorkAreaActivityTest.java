package com.renralio.voicebook.app.feature.work;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.work.ent.EntRcrtActivity;
import com.renralio.voicebook.app.feature.work.jobknowledge.JobKnowledgeActivity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** The work hub: it shows the work-index page, and its icons open company recruitment and pre-job articles. */
@RunWith(RobolectricTestRunner.class)
public class WorkAreaActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800001414");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void iconsOpenRecruitmentAndArticles() {
        WorkAreaActivity activity = Robolectric.buildActivity(WorkAreaActivity.class).setup().get();
        assertEquals("https://pro.service.example/work-index/#/", shadowOf(activity.wvMain).getLastLoadedUrl());
        activity.findViewById(R.id.iv_rcrt).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        assertEquals(EntRcrtActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_knowledge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JobKnowledgeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
