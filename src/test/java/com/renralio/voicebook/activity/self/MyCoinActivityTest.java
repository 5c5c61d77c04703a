package com.renralio.voicebook.activity.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.app.feature.self.view.activity.SocialActivity;
import com.renralio.voicebook.fragment.CoinOneFragment;
import com.renralio.voicebook.fragment.CoinTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** My coins: two pages (how to earn, how to use) turned by the dots; the invite entry opens the friends screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyCoinActivityTest {

    @Test
    public void dotsTurnTheTwoPagesAndInviteOpensFriends() throws Exception {
        SelfTesting.setUp();
        MyCoinActivity activity = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.my_gold), activity.tvTitle.getText().toString());
        assertEquals(2, activity.vpGoldCoinGetAndUse.getAdapter().getCount());
        int shown = 0;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            View image = page instanceof CoinOneFragment ? page.getView().findViewById(R.id.iv_coin_one)
                    : page instanceof CoinTwoFragment ? page.getView().findViewById(R.id.iv_coin_two_image) : null;
            if (image != null && image.getHeight() > 0) shown++;
        }
        assertEquals(2, shown);

        SelfTesting.tap(activity.ibIndicatorTwo);
        assertEquals(1, activity.vpGoldCoinGetAndUse.getCurrentItem());
        SelfTesting.tap(activity.findViewById(R.id.ll_invite_friend));
        assertEquals(SocialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SelfTesting.tap(activity.findViewById(R.id.ll_back));
        assertTrue(activity.isFinishing());
    }
}
