package com.renralio.voicebook.app.feature.galrinex.module.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import config.AppConstants;

/** Training settings, opened from a practice screen: the reading speed chosen is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class GalriNexSettingActivityTest {
    @Test
    public void chosenSpeedIsKept() {
        PrefStore.initUserPrefs("10001"); // the signed-in user's settings, as the sign-in opens them
        AppConstants.trainSpeed = 25;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalriNexSettingActivity.class).putExtra(GalriNexSettingActivity.FROM, 2);
        ActivityController<GalriNexSettingActivity> controller = Robolectric.buildActivity(GalriNexSettingActivity.class, intent);
        // The voicer list is loaded by the launcher at start (LaunchActivity.initConfigStrings).
        controller.get().getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        GalriNexSettingActivity settings = controller.setup().get();
        settings.findViewById(R.id.rb_speed_3).performClick();
        assertEquals(37, AppConstants.trainSpeed);
        assertEquals(37, PrefStore.getConfigIntDefault("train_speed", 25));
    }
}
