package com.renralio.voicebook.app.feature.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home tab's "more" grid: each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreActivityTest {

    @Test
    public void gridEntriesOpenTheirScreens() throws Exception {
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        assertOpens(more, 2131363152, TextToVoiceActivity.class);
        assertOpens(more, 2131364880, VoiceTrainActivity.class);
        assertOpens(more, 2131365465, ChatRecordMainActivity.class);
        assertOpens(more, 2131363106, PaintActivity.class);
        Intent web = assertOpens(more, 2131366171, WebActivity.class);
        assertEquals("https://shouyu.bmcx.com/", web.getStringExtra(WebActivity.WEB_URL));
    }

    private static Intent assertOpens(HomeMoreActivity more, int id, Class<?> screen) throws Exception {
        // ButterKnife takes one click per main-looper turn
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        more.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
