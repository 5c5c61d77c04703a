/*
 * Supplies a two-page pager: page 0 holds the user's own ranking and page 1 the overall ranking,
 * and each fragment is created on first request and then cached by position.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.galrinex.LazyFragment;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.MyRankingFragment;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.TotalRankingFragment;

public class VpAdapter extends FragmentPagerAdapter {

  public String[] titles = new String[]{"我的排名", "排行总榜"};
  /**
   * The cache is sized from titles, so there is always one slot per page.
   */
  public Fragment[] fragments = new Fragment[titles.length];

  public VpAdapter(Context context, FragmentManager fm) {
    // With this behaviour only the current page's fragment is moved to the resumed state, while
    // the others stay started.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public Fragment getItem(int position) {
    // 若已创建则直接返回
    if (fragments[position] != null)
      return fragments[position];

    LazyFragment ranking;
    switch (position) {
    case 0:
    default:
      ranking = MyRankingFragment.newInstance();
      break;

    case 1:
      ranking = TotalRankingFragment.newInstance();
      break;
    }
    fragments[position] = ranking;
    return ranking;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    switch (position) {
    case 0:
    case 1:
      return titles[position];
    default:
      // Positions outside the two pages fall back to the first title instead of indexing past the
      // array.
      return titles[0];
    }
  }
}
