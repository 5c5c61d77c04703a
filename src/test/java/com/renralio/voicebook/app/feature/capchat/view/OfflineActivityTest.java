package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;

/** Offline captions, opened by PageRouter code 62: listening starts on entry only with a card or offline minutes. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {
    private StandInServer server;
    private ActivityController<OfflineActivity> controller;

    @Before
    public void start() {
        server = StandInServer.start();
        UserSession.setHasShownGuide(true); // a returning user: the first-visit guide was seen
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void withoutACardOrOfflineMinutesItAsksForOne() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007081", "near", 0);
        CaptionTesting.grantRecordAudio();
        controller = Robolectric.buildActivity(OfflineActivity.class, CaptionTesting.routed(62)).setup();
        assertTrue(waitFor(() -> "请升级字幕卡或购买时长包以使用离线功能".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!controller.get().isRecordingActive());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFirstVisitStepsThroughTheGuideThenTheKeyboardOpens() throws Exception {
        PrefStore.removeAppPref("has_shown_guide"); // a fresh install
        CaptionTesting.loginWithMinutes(server, "13800007082", "near", 0);
        controller = Robolectric.buildActivity(OfflineActivity.class, CaptionTesting.routed(62)).setup();
        OfflineActivity activity = controller.get();
        // the guide lies over the screen: next, next, then its last word closes it
        MainActivityTest.tap(activity.guideTip2);
        MainActivityTest.tap(activity.guideTip3);
        MainActivityTest.tap(activity.guideTip4);
        assertEquals(null, activity.findViewById(R.id.rlGuide));
        assertTrue(UserSession.hasShownGuide());
        MainActivityTest.tap(activity.tvKeyboard);
        assertTrue(activity.mInputLayout.isShown());
    }
}
