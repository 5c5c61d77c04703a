package com.renralio.voicebook.app.feature.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.self.adapter.ImageSwitchPageAdapter;
import com.renralio.voicebook.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/** The introduction: one page a picture, the guide marked as shown, and the last page's button opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IntroduceActivityTest {

    @Test
    public void picturesArePagesAndTheLastLeadsToTheMainScreen() {
        UserSession.setHasShownGuide(false);
        ArrayList<Serializable> images = new ArrayList<>(Arrays.asList(R.drawable.ic_night_bg, R.drawable.start_page));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class)
                .putExtra("0x00000001", images);
        IntroduceActivity activity = Robolectric.buildActivity(IntroduceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ImageSwitchPageAdapter adapter = (ImageSwitchPageAdapter) activity.viewPager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.fragments.get(0).imageView.getHeight() > 0);
        assertTrue(UserSession.hasShownGuide());

        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.nextButton.getVisibility());
        assertTrue(activity.nextButton.getHeight() > 0 && activity.nextButton.getText().length() > 0);
        activity.nextButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
