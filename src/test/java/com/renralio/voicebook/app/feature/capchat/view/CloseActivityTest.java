package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.SpeechRecognizer;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import analytics.SpeechManager;
import app.speech.NearUsageTimer;
import caption.UsageReporter;
import app.socket.SocketManager2;
import settings.AppSettings;

/** Near-field captions, opened by PageRouter code 14 (the home page's near-field entry). */
@RunWith(RobolectricTestRunner.class)
public class CloseActivityTest {
    private StandInServer server;
    private ActivityController<CloseActivity> controller;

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

    private CloseActivity open() {
        controller = Robolectric.buildActivity(CloseActivity.class, CaptionTesting.routed(14)).setup();
        return controller.get();
    }

    private static boolean shows(CloseActivity activity, String text) {
        List<MessageEntity> messages = activity.messageAdapter.getMessages();
        for (MessageEntity message : messages) {
            if (message.getContent() != null && message.getContent().contains(text)) return true;
        }
        return false;
    }

    @Test
    public void listensShowsWhatIsHeardAndShowsTypedText() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007001", "near", 10);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening()));

        assertTrue(SpeechRecognizer.deliver("{\"sn\":1,\"ls\":true,\"pgs\":\"apd\",\"ws\":[{\"cw\":[{\"w\":\"你好世界\"}]}]}", true));
        assertTrue(waitFor(() -> shows(activity, "你好世界")));

        activity.mInput.setText("请慢一点说");
        activity.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> shows(activity, "请慢一点说")));
    }

    @Test
    public void anUtteranceHeardAsNothingAddsNoEmptyCaption() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007006", "near", 10);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening()));

        assertTrue(SpeechRecognizer.deliver("{\"sn\":1,\"ls\":true,\"pgs\":\"apd\",\"ws\":[]}", true));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.messageAdapter.getMessages().stream().anyMatch(m ->
                m.getMessageType() == MessageEntity.MessageType.USER_MESSAGE
                        && (m.getContent() == null || m.getContent().trim().isEmpty())));
    }

    /** Rows of the list on screen whose text matches. */
    private static int seen(RecyclerView list, String text) {
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CharSequence shown = ((TextView) row.findViewById(R.id.messageContent)).getText();
            if (row.getGlobalVisibleRect(new Rect()) && shown.toString().matches(text)) seen++;
        }
        return seen;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastFewCaptionsShowAtOnceAndStayAfterATypedLine() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007005", "near", 10);
        CaptionTesting.grantRecordAudio();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger on the screen: a tap focuses nothing but text fields
        CloseActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening()));
        String[] said = {"第一句", "第二句", "第三句", "第四句"};
        for (int i = 0; i < said.length; i++) {
            assertTrue(SpeechRecognizer.deliver("{\"sn\":" + (i + 1) + ",\"ls\":true,\"pgs\":\"apd\",\"ws\":[{\"cw\":[{\"w\":\"" + said[i] + "\"}]}]}", true));
            String text = said[i];
            assertTrue(waitFor(() -> shows(activity, text)));
        }
        // at rest the list shows the last three captions at once
        RecyclerView list = activity.mRecyclerView;
        assertTrue(waitFor(() -> seen(list, "第[二三四]句") == 3));

        // a typed line scrolls the list, not the page: it shows below the captions before it
        activity.mInput.setText("请慢一点说");
        activity.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> seen(list, "请慢一点说") == 1 && seen(list, "第[三四]句") == 2));
    }

    @Test
    public void withoutNearMinutesThePaywallShowsAndNothingIsHeard() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007002", "near", 0);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CaptionCardLoseDialog)));
        assertFalse(SpeechManager.getInstance().isListening());
    }

    @Test
    public void withTwoMinutesLeftThePageWarnsOnceAndStillListens() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007003", "near", 2);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        assertTrue(waitFor(() -> activity.lowTimeWarned && activity.lessPopupWindow != null)); // the usage tick
        assertFalse(SpeechManager.getInstance().isListening());

        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening()));
    }

    @Test
    public void withTwoMinutesLeftThePageShowsTheLowTimePopup() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007007", "near", 2);
        CloseActivity activity = open();
        assertTrue(waitFor(() -> activity.lessPopupWindow != null && activity.lessPopupWindow.isShowing())); // the usage tick
    }

    @Test
    public void theFloatWindowWithTwoMinutesLeftShowsTheLowTimeWarning() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007009", "near", 2);
        AppSettings.getInstance().setLaunchState(2); // what the splash screen sets when the app starts
        ServiceController<CloseFloatService> floating = Robolectric.buildService(CloseFloatService.class).create().startCommand(0, 1);
        try {
            assertTrue(waitFor(() -> floating.get().lessPopupWindow != null && floating.get().lessPopupWindow.isShowing()));
        } finally {
            floating.destroy();
        }
    }

    @Test
    public void theBilledMinuteThatUsesUpTheQuotaStopsListening() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007004", "near", 1);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        assertTrue(waitFor(() -> activity.lowTimeWarned));
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening() && UsageReporter.getInstance().isNearRunning()));

        UsageReporter.getInstance().nearTimer.task.run(); // the minute tick
        assertTrue(waitFor(() -> !SpeechManager.getInstance().isListening()));
        assertEquals(1, CaptionEvents.usedMinutes(me.uid, "near"));
        assertTrue(NearUsageTimer.getAvailableTime2() <= 0);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CaptionCardLoseDialog));
    }

    @Test
    public void withAutoPlayOffThePlayButtonShowsItOffAndATapTurnsItOn() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007006", "near", 10);
        UserSession.setAutoPlay(false);
        CloseActivity activity = open();
        assertEquals(R.mipmap.ic_drawable2_1, shadowOf(activity.tvPlay.getCompoundDrawables()[1]).getCreatedFromResId());
        activity.findViewById(R.id.tv_play_1).performClick();
        assertTrue(UserSession.isAutoPlay());
        assertEquals(R.mipmap.ic_drawable2_2, shadowOf(activity.tvPlay.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void aLineSpacingPickedInTheSettingsSetsTheLineSpacingNotTheTextSize() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007010", "near", 10);
        CloseActivity activity = open();
        int textSize = UserSession.getTextSizeIndex();
        activity.findViewById(R.id.tv_setting).performClick();
        ShadowLooper.idleMainLooper(); // a later tap: the debounced clicks take one again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_linespace_double).performClick();
        assertEquals(1, UserSession.getLineSpace());
        assertEquals(textSize, UserSession.getTextSizeIndex());
    }

    @Test
    public void theFifthTextSizeInTheSettingsIsTaken() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007011", "near", 10);
        CloseActivity activity = open();
        activity.findViewById(R.id.tv_setting).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fontsize_five).performClick();
        assertEquals(4, UserSession.getTextSizeIndex());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFirstVisitStepsThroughTheGuideThenListens() throws Exception {
        PrefStore.removeAppPref("has_shown_guide"); // a fresh install
        CaptionTesting.loginWithMinutes(server, "13800007008", "near", 10);
        CaptionTesting.grantRecordAudio();
        CloseActivity activity = open();
        // the guide lies over the screen: next, next, then its last word closes it
        MainActivityTest.tap(activity.tvGuide2);
        MainActivityTest.tap(activity.tvGuide3);
        MainActivityTest.tap(activity.tvGuide4);
        assertEquals(null, activity.findViewById(R.id.rl_guide));
        assertTrue(UserSession.hasShownGuide());
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> SpeechManager.getInstance().isListening()));
    }
}
