/*
 * Pages a ViewPager through a list of strings, with one WelfareVideoHelpFragment built from each
 * entry.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.find.fragment.WelfareVideoHelpFragment;

import java.util.List;

public class WelfareVideoHelpViewPagerAdapter extends FragmentPagerAdapter {

    public List<String> items;

    public WelfareVideoHelpViewPagerAdapter(@NonNull FragmentManager fm, List<String> items) {
        // With this behavior only the page on screen reaches the resumed state; other pages the
        // pager keeps stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for that position yet.
        return WelfareVideoHelpFragment.newInstance(items.get(position));
    }
}
