package com.renralio.voicebook.mfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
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

/** A tapped push notification opens the main screen, which then opens the page the push names. */
@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        Accounts.Account account = server.accounts().create("13800000005");
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushClickOpensMainThenItsPage() {
        Intent click = new Intent().putExtra("body", "{\"extra\":{\"where\":4}}");
        MfrMessageActivity push = Robolectric.buildActivity(MfrMessageActivity.class, click).setup().get();
        ShadowLooper.idleMainLooper();
        Intent toMain = Shadows.shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(push.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("", MfrMessageActivity.pendingExtra);
    }

    @Test
    public void pushClickWithoutExtraStillOpensMain() {
        Intent click = new Intent().putExtra("body", "{\"display_type\":\"notification\",\"body\":{\"title\":\"新消息\"}}");
        MfrMessageActivity push = Robolectric.buildActivity(MfrMessageActivity.class, click).setup().get();
        ShadowLooper.idleMainLooper();
        Intent toMain = Shadows.shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(push.isFinishing());
    }
}
