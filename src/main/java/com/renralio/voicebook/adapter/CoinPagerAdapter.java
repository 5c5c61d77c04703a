package com.renralio.voicebook.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.fragment.CoinOneFragment;
import com.renralio.voicebook.fragment.CoinTwoFragment;

/**
 * 金币页面适配器：第 0 页 CoinOneFragment，第 1 页 CoinTwoFragment
 */
public class CoinPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments = {new CoinOneFragment(), new CoinTwoFragment()};

    public CoinPagerAdapter(FragmentManager manager) {
        super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
