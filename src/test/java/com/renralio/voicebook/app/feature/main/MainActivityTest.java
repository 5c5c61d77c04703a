package com.renralio.voicebook.app.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Main screen: hosts the four tabs, switches them for the router (the find tab's feed pager gets the room below its tabs), and reopens with a float mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        Accounts.Account account = server.accounts().create("13800000004");
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void hostsFourTabsAndSelectsOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("我的", tabs.getTabAt(3).getText().toString());
        main.selectTab(2);
        ShadowLooper.idleMainLooper();
        Fragment shown = ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(2);
        assertTrue(shown instanceof VoiceTrainFragment && ((LazyFragment) shown).isLoaded());
        assertEquals(2, main.vpMain.getCurrentItem());
        assertSeen(tabs);
    }

    /** Each view is shown at the test's phone size (360x640 dp) with a size and a word or a picture a user can find. */
    public static void assertSeen(View... views) {
        ShadowLooper.idleMainLooper();
        for (View v : views) {
            String name = v.getResources().getResourceEntryName(v.getId());
            assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name + " shows no word or picture", shows(v));
        }
    }

    /** The list's row at the position, once the list has laid out what it was given. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        assertTrue(AvChatTesting.waitFor(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The screen scrolls until the view shows whole, as a finger scrolls to it. */
    public static void scrollIntoView(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    /**
     * A finger scrolls the screen until the view shows whole, then taps the middle of what shows of it, through its
     * window: a view that covers it takes the tap instead.
     */
    public static void tap(View v) {
        ShadowLooper.idleMainLooper();
        scrollIntoView(v);
        Rect shown = new Rect();
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " does not show", v.isShown() && v.getGlobalVisibleRect(shown));
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || !(v instanceof ViewGroup) && v.getBackground() != null) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void findTabsFeedPagerTakesTheRoomBelowItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        ShadowLooper.idleMainLooper();
        FindSocialFragment find = (FindSocialFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(1);
        View pager = find.getView().findViewById(R.id.view_pager);
        assertTrue(pager.getHeight() > find.getView().getHeight() / 2);
        assertTrue(find.viewPager.getChildAt(0).getHeight() > 0);
        View tab = find.getView();
        assertSeen(tab.findViewById(R.id.tvSearch), tab.findViewById(R.id.ivMessage), tab.findViewById(R.id.ivAddFriend), tab.findViewById(R.id.ivPublish));
    }

    @Test
    public void floatServiceReopensMainWithItsMode() {
        MainActivity.startActivityWithFloatType(RuntimeEnvironment.getApplication(), 3);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("floatType", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
