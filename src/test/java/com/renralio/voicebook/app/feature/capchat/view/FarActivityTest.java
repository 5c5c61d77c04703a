package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import app.socket.SocketManager2;

/** Far-field captions, opened by PageRouter code 15 (the home page's far-field entry). */
@RunWith(RobolectricTestRunner.class)
public class FarActivityTest {
    private StandInServer server;
    private ActivityController<FarActivity> controller;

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

    private FarActivity open() {
        controller = Robolectric.buildActivity(FarActivity.class, CaptionTesting.routed(15)).setup();
        return controller.get();
    }

    @Test
    public void typedTextIsShownAndTheChatIsExportedAsTxt() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007011", "distance", 10);
        FarActivity activity = open();
        activity.mInput.setText("下一站是人民广场");
        activity.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> activity.presenter.getMessages().stream()
                .anyMatch(m -> "下一站是人民广场".equals(m.getContent()))));

        activity.onContextItemSelected(new RoboMenuItem(3)); // 导出聊天记录
        File[] exported = new File(UserSession.getDataDir()).listFiles((dir, name) -> name.endsWith("的聊天记录.txt"));
        assertNotNull(exported);
        assertEquals(1, exported.length);
        assertTrue(new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8)
                .contains("下一站是人民广场\r\n"));
    }

    @Test
    public void aLongPressedCaptionIsCopiedFromItsMenu() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007019", "distance", 10);
        FarActivity activity = open();
        activity.mInput.setText("请在前门下车");
        activity.findViewById(R.id.tv_send).performClick();
        int[] at = new int[1];
        assertTrue(waitFor(() -> (at[0] = activity.presenter.getMessages().stream().map(m -> m.getContent())
                .collect(Collectors.toList()).indexOf("请在前门下车")) >= 0));
        MainActivityTest.row(activity.mRecyclerView, at[0]).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 复制
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请在前门下车", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startWithoutFarMinutesShowsTheCaptionCard() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007012", "distance", 0);
        CaptionTesting.grantRecordAudio();
        FarActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CaptionCardLoseDialog)));
        assertTrue(!activity.isRecording());
    }

    @Test
    public void recordReachesTheRecogniserWhoseLicenceIsRefused() throws Exception {
        // no microphone yet, so resuming the screen starts nothing: only the button does
        CaptionTesting.loginWithMinutes(server, "13800007014", "distance", 10);
        FarActivity activity = open();
        activity.findViewById(R.id.record_view).performClick();
        String refused = activity.getString(R.string.quavador_toshibacd_et);
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutACardOrDialectMinutesADialectAsksForACard() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007013", "dialect", 0);
        FarActivity activity = open();
        String label = activity.tv_dialect.getText().toString();
        activity.dialectPopup.getContentView().findViewById(R.id.tv_dialect1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先购买月卡，才能使用方言哦",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(label, activity.tv_dialect.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFirstVisitStepsThroughTheGuideThenSendsTypedText() throws Exception {
        PrefStore.removeAppPref("has_shown_guide"); // a fresh install
        CaptionTesting.loginWithMinutes(server, "13800007018", "distance", 10);
        FarActivity activity = open();
        // the guide lies over the screen: next, next, then its last word closes it
        MainActivityTest.tap(activity.tvGuideNext);
        MainActivityTest.tap(activity.tvGuideNext2);
        MainActivityTest.tap(activity.tvGuideGo);
        assertEquals(null, activity.findViewById(R.id.guide_root));
        assertTrue(UserSession.hasShownGuide());
        activity.mInput.setText("请在前门下车");
        MainActivityTest.tap(activity.findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> activity.presenter.getMessages().stream()
                .anyMatch(m -> "请在前门下车".equals(m.getContent()))));
    }
}
