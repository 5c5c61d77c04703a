/*
 * Serves a fixed array of coupon fragments to a pager, one page per element in array order.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CouponViewPagerAdapter extends FragmentPagerAdapter {
    public Fragment[] fragments;

    public CouponViewPagerAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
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
}
