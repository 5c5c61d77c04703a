/*
 * Supplies a ViewPager with three fixed pages in this order: help, main and list. All three
 * fragments are created eagerly in the constructor and kept for the adapter's lifetime, and
 * getItem hands back those same instances.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinHelpFragment;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinListFragment;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinMainFragment;

import java.util.ArrayList;
import java.util.List;

public class PinyinPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = null ;

    public PinyinPageAdapter(FragmentManager fm) {
        // The value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. Only the
        // visible page reaches RESUMED, and the other pages stop at STARTED.
        super(fm, 1);
        this.fragments = new ArrayList() ;
        this.fragments.add(new PinyinHelpFragment());
        this.fragments.add(new PinyinMainFragment());
        this.fragments.add(new PinyinListFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // A position outside 0 to 2 returns null rather than throwing.
        return (this.fragments != null && pos >= 0 && pos < fragments.size() ? (Fragment) this.fragments.get(pos) : null );
    }
}
