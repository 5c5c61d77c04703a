/*
 * Shows the overall ranking as a list that only grows downward. Binding the view creates the
 * adapter and an empty list, then fires the first fetch. Each scroll to the end asks for the next
 * 15 rows after the last loaded rank. A volatile flag allows one fetch at a time. Replies are
 * appended and shown on the UI thread, where the rank cursor is also advanced. The ids set through
 * setUserParams go into every request.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.LazyFragment;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter.TotalRankingAdapter;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;
import com.renralio.voicebook.util.RecyclerViewUtil;

import api.RankingApi;
import callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;

public class TotalRankingFragment extends LazyFragment {

  @BindView(R.id.rv_my_ranking)
  public RecyclerView rvMyRanking;
  public Unbinder unbinder;
  public Activity activity;

  public TotalRankingAdapter adapter;
  /**
   * This list is created in initRankings and holds every loaded row in order.
   */
  public ArrayList<RankingDataList.Rankings> rankings;
  public String courseId, classId, userId;
  /**
   * This is the rank of the last loaded row. It is 0 before any reply and is sent as the cursor of
   * the first request.
   */
  public int lastRanking = 0;
  /**
   * True means no fetch is running. It is volatile because the empty-reply path sets it from the
   * callback thread.
   */
  public volatile boolean loading = true;

  public static TotalRankingFragment newInstance() {
    TotalRankingFragment fragment = new TotalRankingFragment();
    Bundle args = new Bundle();
    args.putBoolean("is_lazy_load", true);
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void initView(View root) {
    unbinder = ButterKnife.bind(this, root);
    // The view and adapter must exist before initRankings, because its first loadBottom reads both
    // in showFooterIfFull.
    initRecyclerView();
    initRankings();
  }


  @Override
  public int getLayoutId() {
    return R.layout.fragment_total_ranking;
  }

  public final void initRankings() {
    rankings = new ArrayList<>();
    loadBottom();
  }

  public final void initRecyclerView() {
    adapter = new TotalRankingAdapter(getContext(), null);
    rvMyRanking.setLayoutManager(new LinearLayoutManager(getContext()));
    rvMyRanking.setAdapter(adapter);
    RecyclerViewUtil.addLoadMoreListener(rvMyRanking, new RecyclerViewUtil.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadBottom();
      }
    });
  }

  public final void loadBottom() {
    if (!loading) return;

    loading = false;

    showFooterIfFull();

    // Only the rank serves as the cursor, and the uid slot is sent as an empty string. For
    // example, after rows 1 to 15 the next request carries 15.
    GetRankingEntity getRankingEntity = new GetRankingEntity(userId, courseId, classId, 15, lastRanking, "", "bottom");
    RankingApi.fetchTotalRanking(new ResultCallback<RankingDataList>() {
      @Override
      public void onResult(RankingDataList rankingDataList) {
        // An empty page leaves the list as it is, scrolls back by the header height, and frees the
        // flag for the next attempt.
        if (rankingDataList.getRankings().size() == 0) {
          reportExposure();
          loading = true;
          return;
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            rankings.addAll(rankingDataList.getRankings());
            adapter.setRankings(rankings);

            // The cursor moves only after rows are appended, so it always names the last row in
            // the list.
            lastRanking = rankings.get(rankings.size() - 1).getRanking(); // 更新游标
            loading = true;
          }
        });
      }
    }, getRankingEntity);
  }

  /**
   * Scrolls the list up by the header height one second later, on the UI thread through
   * postDelayed. It is skipped when that height is zero or the list is unbound.
   */
  public final void reportExposure() {
    final int headerHeight = adapter.getHeaderHeight();
    final RecyclerView list = rvMyRanking;
    if (headerHeight != 0 && list != null) {
      Logger.log(headerHeight);

      list.postDelayed(new Runnable() {
        @Override
        public void run() {
          RecyclerViewUtil.smoothScrollUpBy(list, headerHeight);
        }
      }, 1000);
    }
  }

  public void setUserParams(String courseId, String classId, String userId) {
    this.courseId = courseId;
    this.classId = classId;
    this.userId = userId;
  }

  /**
   * Shows the header view once row count times the first child's height reaches the list height.
   * For example, 15 rows of 80 px make 1200 px, which fills a 1000 px list.
   */
  public final void showFooterIfFull() {
    View footerView = adapter.getHeaderView();
    if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
      int itemHeight = rvMyRanking.getLayoutManager().getChildAt(0).getHeight();
      if (rankings.size() * itemHeight >= rvMyRanking.getHeight())
        adapter.getHeaderView().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The activity is used by fetch callbacks to run list and adapter updates on the UI thread.
    activity = (Activity) context;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null)
      unbinder.unbind();
  }
}
