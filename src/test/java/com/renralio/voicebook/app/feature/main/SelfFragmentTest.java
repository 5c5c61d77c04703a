package com.renralio.voicebook.app.feature.main;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.socket.SocketManager2;

/** The "me" tab, opened from the main screen after the socket signed in: a tap on a day takes today's sign-in once, adds points and starts the streak. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SelfFragmentTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009114");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** Hosts the tab alone (MainActivity's other tabs belong to other parts). */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void signInOnceAddsPointsAndStartsStreak() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SelfTesting.tap(((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).view);
        SelfFragment self = (SelfFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(3);
        assertTrue(waitFor(() -> self.checkInEntity != null && self.rvSignIn.getChildCount() == 7));
        assertEquals(0, self.checkInEntity.getConsecutiveDays());
        MainActivityTest.assertSeen(self.rvSignIn, self.getView().findViewById(com.renralio.voicebook.R.id.recharge_layout));

        VoiceTrainTesting.tap(self.rvSignIn, 0);
        assertTrue(waitFor(() -> self.checkInEntity.getConsecutiveDays() == 1));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        int points = me.point;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a second tap, not a double tap
        VoiceTrainTesting.tap(self.rvSignIn, 1);
        assertTrue(waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(points, me.point);
        assertEquals(5, points);
    }

    /** Rows titled from the menu array name what their click opens (sign-language videos, the store, ... the service contact). */
    @Test
    public void rowsNameWhatTheyOpen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        SelfFragment self = new SelfFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, self).commitNow();
        int[] rows = {R.id.welfare, R.id.vb_store, R.id.video_help, R.id.about, R.id.questionnaire, R.id.wallet, R.id.work_time};
        String[] names = {"手语视频", "商城", "视频帮助", "关于我们", "问卷调研", "我的钱包", "客服咨询"};
        for (int i = 0; i < rows.length; i++) {
            TextView text = self.getView().findViewById(rows[i]).findViewById(R.id.text);
            assertEquals(names[i], text.getText().toString());
        }
    }
}
