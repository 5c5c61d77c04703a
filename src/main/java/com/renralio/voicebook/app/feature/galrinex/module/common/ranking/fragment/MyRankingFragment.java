/*
 * Shows the user's ranking as a list that grows in both directions: scrolling to the end fetches
 * 15 more rows below the last one, and pulling to refresh fetches 15 rows in the top direction.
 * Each request carries two cursors, the rank and uid of the first and last loaded rows. Two flags
 * allow at most one fetch per direction at a time. Replies are merged into one shared LinkedList
 * on the UI thread before the adapter is refreshed. The ids stored by setUserParams go into every
 * request.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.LazyFragment;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter.MyRankingAdapter;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;
import com.renralio.voicebook.util.RecyclerViewUtil;

import java.util.LinkedList;

import api.RankingApi;
import callback.ResultCallback;
import logging.Logger;

public class MyRankingFragment extends LazyFragment {

  @BindView(R.id.rv)
  public RecyclerView rv;
  @BindView(R.id.swipe)
  public SwipeRefreshLayout swipe;
  public Unbinder unbinder;
  public Activity activity;
  public String courseId, classId, userId;
  public int lastRanking, firstRanking;
  public String firstUid, lastUid;
  /**
   * True means no bottom fetch is running. loadBottom clears the flag before requesting and sets
   * it back once the reply is applied or comes back empty. It is volatile because the empty-reply
   * path writes it from the callback thread.
   */
  public volatile boolean loadingBottom = true;
  public volatile boolean loadingTop = true;
  /**
   * Rows are kept in display order: top replies are inserted at index 0 and bottom replies are
   * appended, and a LinkedList makes the front insert cheap.
   */
  public LinkedList<RankingDataList.Rankings> rankings = new LinkedList<>();
  public MyRankingAdapter adapter;

  /**
   * Sets the is_lazy_load argument to true before the fragment is attached.
   */
  public static MyRankingFragment newInstance() {
    MyRankingFragment fragment = new MyRankingFragment();
    Bundle args = new Bundle();
    args.putBoolean("is_lazy_load", true);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initView(View root) {
    unbinder = ButterKnife.bind(this, root);

    initViews();
  }


  /**
   * Seeds the list from a reply and sets both cursors from its first and last rows. Posting to the
   * main looper keeps every list and adapter change on the UI thread. The reply must contain at
   * least one row, because both cursor updates read the ends of rankings.
   */
  public void onRankingsLoaded(RankingDataList rankingDataList) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        rankings.addAll(rankingDataList.getRankings());
        updateBottomCursor();
        updateTopCursor();
        adapter.setRankings(rankings);
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_my_ranking;
  }

  public final void initViews() {
    adapter = new MyRankingAdapter(getContext(), null);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    rv.setAdapter(adapter);

    RecyclerViewUtil.addLoadMoreListener(rv, new RecyclerViewUtil.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadBottom();
      }
    });
    swipe.setColorSchemeResources(R.color.colorPrimary);
    swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadTop();
      }
    });
  }

  /**
   * Only one bottom fetch runs at a time, so a call made while the flag is false returns at once.
   */
  public final void loadBottom() {
    if (!loadingBottom) return;

    loadingBottom = false;
    showFooterIfFull();

    // The cursor is the last loaded row. For example, after rows ranked 1 to 30 the request sends
    // 30 together with that row's uid and asks for 15 rows.
    GetRankingEntity getRankingEntity = new GetRankingEntity(userId, courseId, classId, 15, lastRanking, lastUid, "bottom");
    RankingApi.fetchMyRanking(new ResultCallback<RankingDataList>() {
      @Override
      public void onResult(RankingDataList rankingDataList) {
        // An empty page leaves the list unchanged, scrolls back by the header height, and frees
        // the flag so later scrolls can ask again.
        if (rankingDataList.getRankings().size() == 0) {
          reportExposure();

          loadingBottom = true;
          return;
        }
        // The list is changed on the UI thread only, where the adapter reads it.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            rankings.addAll(rankingDataList.getRankings());
            updateBottomCursor(); // 更新尾部cursor
            if (isLoaded() && adapter != null) {
              adapter.setRankings(rankings);
              loadingBottom = true;
            }
          }
        });
      }
    }, getRankingEntity);
  }

  public final void loadTop() {
    if (!loadingTop) return;

    loadingTop = false;
    // Requests 15 rows in the top direction, using the first loaded row's rank and uid as the
    // cursor.
    GetRankingEntity getRankingEntity = new GetRankingEntity(userId, courseId, classId, 15, firstRanking, firstUid, "top");
    RankingApi.fetchMyRanking(new ResultCallback<RankingDataList>() {
      @Override
      public void onResult(RankingDataList rankingDataList) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // New rows are inserted at the front, so they come before the rows already shown.
            rankings.addAll(0, rankingDataList.getRankings());
            updateTopCursor(); // 更新头部cursor
            if (isLoaded()) {
              adapter.setRankings(rankings);

              // Stops the spinner that the pull-to-refresh gesture started.
              swipe.setRefreshing(false);
              loadingTop = true;
            }
          }
        });
      }
    }, getRankingEntity);
  }

  /**
   * Reads the first row, so the list must not be empty.
   */
  public final void updateTopCursor() {
    firstRanking = rankings.get(0).getRanking();
    firstUid = rankings.get(0).getUid();
  }

  /**
   * Reads the last row, so the list must not be empty.
   */
  public final void updateBottomCursor() {
    lastRanking = rankings.get(rankings.size() - 1).getRanking();
    lastUid = rankings.get(rankings.size() - 1).getUid();
  }


  /**
   * Waits one second and then scrolls the list up by the adapter's header height. postDelayed runs
   * the scroll on the UI thread even when this is called from a fetch callback. Nothing happens
   * when the height is zero or the list is unbound.
   */
  public final void reportExposure() {
    final int headerHeight = adapter.getHeaderHeight();
    final RecyclerView list = rv;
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
   * Reveals the view returned by getHeaderView once the loaded rows would fill the list,
   * estimating their total height as row count times the first child's height. For example, 20
   * rows of 60 px make 1200 px, which meets an 1100 px list, so the view is shown.
   */
  public final void showFooterIfFull() {
    View footerView = adapter.getHeaderView();
    if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
      int itemHeight = rv.getLayoutManager().getChildAt(0).getHeight();
      if (rankings.size() * itemHeight >= rv.getHeight())
        adapter.getHeaderView().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The activity is kept so fetch callbacks can switch to the UI thread with runOnUiThread.
    activity = (Activity) context;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The unbinder is null until initView has run, so this check covers a view destroyed before
    // binding.
    if (unbinder != null)
      unbinder.unbind();
  }
}
