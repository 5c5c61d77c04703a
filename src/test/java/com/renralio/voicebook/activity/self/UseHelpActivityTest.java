package com.renralio.voicebook.activity.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.renralio.voicebook.R;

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

/** Help pictures: one page each, the arrows turn the pages and hide at the ends, close leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UseHelpActivityTest {

    @Test
    public void arrowsTurnThePicturesAndCloseLeaves() {
        ArrayList<Serializable> images = new ArrayList<>(Arrays.asList(R.drawable.start_page, R.drawable.ic_night_bg,
                R.drawable.coin_image_1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseHelpActivity.class)
                .putExtra("0x00000001", images);
        UseHelpActivity activity = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_image_switch_viewpager);
        ImageView left = activity.findViewById(R.id.iv_switch_left);
        ImageView right = activity.findViewById(R.id.iv_switch_right);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getHeight() > 0 && right.getHeight() > 0);

        right.performClick();
        right.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, right.getVisibility());
        left.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());

        activity.findViewById(R.id.iv_switch_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasShowsTheStartPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseHelpActivity.class);
        UseHelpActivity activity = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_image_switch_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void backToTheFirstOfTwoPicturesShowsTheRightArrow() {
        ArrayList<Serializable> images = new ArrayList<>(Arrays.asList(R.drawable.start_page, R.drawable.ic_night_bg));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseHelpActivity.class)
                .putExtra("0x00000001", images);
        UseHelpActivity activity = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        View left = activity.findViewById(R.id.iv_switch_left);
        View right = activity.findViewById(R.id.iv_switch_right);

        right.performClick();
        ShadowLooper.idleMainLooper();
        left.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
    }
}
