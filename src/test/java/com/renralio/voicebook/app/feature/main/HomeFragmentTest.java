package com.renralio.voicebook.app.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.RecordWavActivity;
import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.video.act.VieoDetailActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.socket.SocketManager2;

/** Home tab: the welfare rows load from the server and an entry opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StandInServer server;

    @Before
    public void start() {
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
        home.getView().findViewById(R.id.img_aids_01).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VieoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains("辅具1"));
    }

    @Test
    public void hubEntriesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(0);
        SocketManager2.getInstance().connectWithToken();
        for (int i = 0; i < 200 && !SocketManager2.getInstance().isAuthenticated(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // ButterKnife takes clicks again only once a runnable it posts has run; an earlier test
        // that ended right after a click lost that runnable with the main looper's reset.
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        assertOpens(main, home, R.id.ll_close_activity, CloseActivity.class);
        assertOpens(main, home, R.id.ll_far_translate_1, FarActivity.class);
        assertOpens(main, home, R.id.ll_text_to_voice, TextToVoiceActivity.class);
        assertOpens(main, home, R.id.ll_record_wav, RecordWavActivity.class);
        assertOpens(main, home, R.id.ll_ai_ear_aid, AiEarPhoneAidActivity.class);
        assertOpens(main, home, R.id.ll_home_more, HomeMoreActivity.class);
    }

    private static void assertOpens(MainActivity main, HomeFragment home, int id, Class<?> screen) {
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        home.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
