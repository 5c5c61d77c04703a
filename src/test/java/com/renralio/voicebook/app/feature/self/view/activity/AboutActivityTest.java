package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;

/** About (PageRouter 13, "me" tab): the update check asks the server, contact us opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009102");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void updateCheckReportsLatestAndContactUsOpens() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SelfTesting.tap(activity.findViewById(R.id.ll_check_for_update));
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        SelfTesting.tap(activity.findViewById(R.id.ll_contact_us));
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
