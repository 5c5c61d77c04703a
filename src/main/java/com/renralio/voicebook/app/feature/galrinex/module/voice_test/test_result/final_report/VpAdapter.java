/*
 * Supplies the two tabs of the report pager: position 0 shows the initial scores and position 1
 * the final scores, each in a ReportFragment, with titles taken from the titles array. Fragments
 * are built on first request and cached in the fragments array.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.entity.galrinex.TestScoreEntity;

import java.util.List;

public class VpAdapter extends FragmentPagerAdapter {

    public String[] titles = {"声母发音","韵母发音"};
    public Fragment[] fragments = new Fragment[2];
    public List<TestScoreEntity> initialList;
    public List<TestScoreEntity> finalList;

    public VpAdapter(Context context, FragmentManager fragmentManager, List<TestScoreEntity> initialScores, List<TestScoreEntity> finalScores) {
        // Only the visible page's fragment reaches RESUMED; the other stays at most STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.initialList = initialScores;
        this.finalList = finalScores;
    }

    @Override
    public int getCount() {
        // Must match the lengths of titles and fragments, which are indexed by position.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments[position];
        // Returns the cached instance so a repeat request for a position does not build a second
        // fragment.
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            /**
             * 第一个fragment，声母得分
             */
            case 0:
                fragment = ReportFragment.newInstance(initialList);
                break;
            /**
             * 第二个fragment，韵母得分
             */
            case 1:
                fragment = ReportFragment.newInstance(finalList);
                break;
        }

        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
