package com.renralio.voicebook.app.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.capchat.view.RecordWavActivity;
import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.main.dialog.AllTipsDialog;
import com.renralio.voicebook.app.feature.main.dialog.CheckModeDialog;
import com.renralio.voicebook.app.feature.main.dialog.WarmTipsDialog;
import com.renralio.voicebook.app.feature.other.QrScanActivity;
import com.renralio.voicebook.app.feature.video.act.MainVideoActivity;
import com.renralio.voicebook.app.feature.video.act.VieoDetailActivity;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.socket.SocketManager2;

/** Home tab: welfare rows and hub entries open their screens (scan hosts its scanner, service shows its titled dialog); the mode picker starts the float; offline needs a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFragmentTest {
    private StandInServer server;
    private java.lang.reflect.Field clicks;

    @Before
    public void start() throws Exception {
        clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        server = StandInServer.start();
        Accounts.Account account = server.accounts().create("13800000006");
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void welfareEntryOpensItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        for (int i = 0; i < 100 && home.aidsList.size() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, home.aidsList.size());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        MainActivityTest.assertSeen(home.getView().findViewById(R.id.img_aids_01));
        home.getView().findViewById(R.id.img_aids_01).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VieoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains("辅具1"));
        VieoDetailActivity opened = Robolectric.buildActivity(VieoDetailActivity.class, detail).setup().get();
        assertEquals("辅具1", opened.tvTitle.getText().toString());
    }

    @Test
    public void hubEntriesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        connectSocket();
        // ButterKnife takes clicks again only once a runnable it posts has run; an earlier test
        // that ended right after a click lost that runnable with the main looper's reset.
        clicks.setBoolean(null, true);
        assertOpens(main, home, R.id.ll_close_activity, CloseActivity.class);
        assertOpens(main, home, R.id.ll_far_translate_1, FarActivity.class);
        assertOpens(main, home, R.id.ll_text_to_voice, TextToVoiceActivity.class);
        assertOpens(main, home, R.id.ll_record_wav, RecordWavActivity.class);
        assertOpens(main, home, R.id.ll_ai_ear_aid, AiEarPhoneAidActivity.class);
        assertOpens(main, home, R.id.ll_home_more, HomeMoreActivity.class);
        assertOpens(main, home, R.id.ll_scan, QrScanActivity.class);
        // the welfare rows' "more" opens the video list of that category
        assertOpens(main, home, 2131364074, MainVideoActivity.class);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void scanEntryHostsTheScannerAndServiceEntryShowsItsTitledDialog() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        connectSocket();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        clicks.setBoolean(null, true);
        home.getView().findViewById(R.id.ll_scan).performClick();
        Intent scanIntent = Shadows.shadowOf(main).getNextStartedActivity();
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, scanIntent).setup().get();
        assertEquals(R.id.fl_my_container, scan.captureFragment.getId());
        assertTrue(scan.findViewById(R.id.fl_my_container).getHeight() > 0);

        // the customer-service entry: a dialog titled with the service's name
        clicks.setBoolean(null, true);
        home.getView().findViewById(2131363912).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.alertDialog.isShowing());
        assertEquals("客服微信：", ((android.widget.TextView) home.titleView.findViewById(R.id.text_alert_dialog_title)).getText().toString());
    }

    @Test
    public void modePickerStartsTheFarFloatAndOfflineNeedsACard() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        PrefStore.putInfoBoolean("first_float_banner_guide", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        connectSocket();
        clicks.setBoolean(null, true);

        // offline captions without an offline card: the server refuses, the purchase tips show
        MainActivityTest.assertSeen(home.getView().findViewById(2131363004), home.getView().findViewById(2131362918));
        home.getView().findViewById(2131363004).performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof WarmTipsDialog); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarmTipsDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the mode picker: far float asks for the screen capture, then starts the floating captions
        clicks.setBoolean(null, true);
        home.getView().findViewById(2131362918).performClick();
        ShadowLooper.idleMainLooper();
        CheckModeDialog picker = (CheckModeDialog) ShadowDialog.getLatestDialog();
        clicks.setBoolean(null, true);
        MainActivityTest.assertSeen(picker.findViewById(R.id.rel_one), picker.findViewById(R.id.tv_confirm));
        picker.findViewById(R.id.rel_one).performClick();
        ShadowLooper.idleMainLooper();
        clicks.setBoolean(null, true);
        picker.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("mode " + picker.selectedMode + ", projection " + FloatService.projectionResultCode
                + ", started " + Shadows.shadowOf(main).getNextStartedActivity()
                + ", service " + Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService(), asked);
        Intent capture = asked.intent;
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        Shadows.shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, PrefStore.getConfigInt("check_type"));
    }

    @Test
    public void offlineEntryWithACardFetchesAndUnzipsThePackThenOpensOfflineCaptions() throws Exception {
        Accounts.Account account = server.accounts().byPhone("13800000006");
        account.productNumber = 801;
        account.memberExpire = System.currentTimeMillis() + 86_400_000L;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        SocketManager2.getInstance().connectWithToken();
        for (int i = 0; i < 200 && !(SocketManager2.getInstance().isAuthenticated() && UserSession.getVip().getMemberEntity().getProductNumber() == 801); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        clicks.setBoolean(null, true);

        home.getView().findViewById(2131363004).performClick();
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            started = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertEquals(OfflineActivity.class.getName(), started.getComponent().getClassName());
        // the pack's entries land flat in the engine's workDir; the app records the pack and the device check
        assertTrue(new java.io.File(main.getFilesDir(), "offline/e2b5a8bd3.res").isFile());
        assertTrue(PrefStore.getAppBooleanDefault("offlineDownload", false));
        assertTrue(PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false));
    }

    @Test
    public void bothStartupSwitchesOnAskWhichPageToOpen() throws Exception {
        PrefStore.putConfigString("FarActivityOpen", "1");
        PrefStore.putConfigString("CloseActivityOpen", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AllTipsDialog choice = (AllTipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("进入近距离", ((android.widget.TextView) choice.findViewById(R.id.tv_yes)).getText().toString());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        clicks.setBoolean(null, true);
        choice.findViewById(R.id.tv_yes).performClick();
        assertEquals(CloseActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Connects the app's socket with the stored session and waits (10 s at most) until it is signed in. */
    private static void connectSocket() throws InterruptedException {
        SocketManager2.getInstance().connectWithToken();
        for (int i = 0; i < 200 && !SocketManager2.getInstance().isAuthenticated(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void assertOpens(MainActivity main, HomeFragment home, int id, Class<?> screen) {
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        MainActivityTest.assertSeen(home.getView().findViewById(id));
        home.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
