/*
 * Serves a fixed array of fragments as ViewPager pages, with optional tab titles. Only the page on
 * screen is moved to the resumed state. The page count and each page come straight from the array
 * passed in.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both arrays are indexed by page position, so titles, when given, must be at least as long as
     * fragments.
     */
    public Fragment[] fragments;
    public String[] titles;

    public ViewPagerAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public ViewPagerAdapter(@NonNull FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles (first constructor) the superclass title is returned; with titles, a
        // position past the end of the array throws.
        return titles != null ? titles[position] : super.getPageTitle(position);
    }
}
