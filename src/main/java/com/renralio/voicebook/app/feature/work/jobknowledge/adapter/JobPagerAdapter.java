/*
 * Backs a fragment pager with one knowledge-list fragment per tag string, in the order the tags
 * are given. replaceFragments clears and rebuilds the list but does not notify the pager, so the
 * new count shows only after the pager is refreshed elsewhere.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.work.jobknowledge.JobKnowledgeFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JobPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();

    public JobPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);

    }

    public void replaceFragments(List<String> list) {

        fragments.clear();
        for (String tag : list) {
            fragments.add(JobKnowledgeFragment.newInstance(tag));
        }


    }


    @Override
    public int getCount() {

        return fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built in replaceFragments; a position outside the list throws.
        return fragments.get(position);
    }
}
