/*
 * Serves a fixed list of ImageSwitchFragment pages to a ViewPager by index. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed and the other created
 * pages stay merely started.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.login.view.ImageSwitchFragment;

import java.util.List;

public class ImageSwitchPageAdapter extends FragmentPagerAdapter {

    public List<ImageSwitchFragment> fragments;

    public ImageSwitchPageAdapter(FragmentManager fm, List<ImageSwitchFragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must be non-null, and the pager passes positions from 0 to getCount minus one,
        // so each call maps directly to a stored fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
