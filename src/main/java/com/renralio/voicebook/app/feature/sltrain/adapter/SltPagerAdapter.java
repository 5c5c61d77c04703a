/*
 * Supplies the pager with one video fragment per category, in the order of the category list.
 * getCount and getItem both read the same fragments list.
 */
package com.renralio.voicebook.app.feature.sltrain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.sltrain.SltVideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SltPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public SltPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setCategories(List<String> categories) {
        // Replaces every fragment with a new one; it does not notify the pager of the change
        // itself.
        fragments.clear();

        for (String category : categories) {
            fragments.add(SltVideoFragment.newInstance(category));
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(), otherwise the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

}
