package com.renralio.voicebook.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.quavador.QuavaDorAuthUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.Replies;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** Splash: a new user goes to login; a stored session goes to the main screen with the deep link's id; the ad opens its page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Intent skip(Intent launch) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        activity.findViewById(R.id.skip_text).performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserGoesToLogin() {
        Intent next = skip(new Intent(Intent.ACTION_MAIN));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipTappedTwiceOpensLoginOnce() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        activity.findViewById(R.id.skip_text).performClick();
        activity.findViewById(R.id.skip_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesToMainWithDeepLinkId() {
        Accounts.Account account = server.accounts().create("13800000002");
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
        // as a past login leaves it: the one-time clear of old data is done
        PrefStore.needClearOldData = false;
        PrefStore.putAppBoolean("need_clear_old_data", false);
        Intent next = skip(new Intent(Intent.ACTION_VIEW, Uri.parse("voicebook://open?id=1002")));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("twoType"));
        // the speech licence was asked for (the SDK holds the app) and refused
        assertSame(RuntimeEnvironment.getApplication(), com.quavador.lite.ContextHolder.getContext());
        assertFalse(QuavaDorAuthUtils.getInstance().isAuthSucceeded);
    }

    @Test
    public void adClickOpensTheLaunchScreensPage() throws Exception {
        server.content().launchWhere = 26;
        server.content().launchWebUrl = "http://pro.service.example/promo";
        server.content().launchWebTitle = "活动";
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("voicebook_pref", 0);
        for (int i = 0; i < 100 && prefs.getInt("where", 0) != 26; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.adv_text).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pro.service.example/promo", next.getStringExtra(WebActivity.WEB_URL));
        assertEquals("活动", next.getStringExtra(WebActivity.WEB_TITLE));
    }

    @Test
    public void splashAnsweredAfterTheScreenIsGoneLoadsNothing() throws Exception {
        CountDownLatch slowNetwork = new CountDownLatch(1);
        server.http("/api/openapi/v15/launchScreen", request -> {
            slowNetwork.await();
            return Replies.ok(Replies.map("url", "/files/out/app/launch/launch.png", "title", ""));
        });
        ActivityController<LaunchActivity> controller =
                Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        SharedPreferences prefs = controller.get().getSharedPreferences("voicebook_pref", 0);
        controller.pause().stop().destroy();
        slowNetwork.countDown();
        for (int i = 0; i < 100 && prefs.getString("_splash_bg", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("https://app-server.example/files/out/app/launch/launch.png", prefs.getString("_splash_bg", ""));
    }
}
