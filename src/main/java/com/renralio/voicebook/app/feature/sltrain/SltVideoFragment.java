/*
 * Shows one category of videos as a two-column grid that loads page by page. The fragment keeps
 * its adapter and layout manager across view recreations: initView binds the views,
 * setupRecyclerView reuses or creates both objects, and a first load starts only when the adapter
 * holds at most one item. Scrolling to the last position asks loadMoreHelper to run loadNextPage,
 * which requests the next page. onPageLoaded parses the reply, takes page and isEnd from the
 * server and hands the list to onListLoaded on the main thread. loadNextPage returns early while
 * the loading flag is set.
 */
package com.renralio.voicebook.app.feature.sltrain;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.slvideo.adapter.VideoAdapter;
import com.renralio.voicebook.entity.find.HandVideoEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;

import app.support.ThrottledRunner;

import java.util.List;

import app.socket.SignLangApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SltVideoFragment extends LazyFragment {

    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    public Unbinder unbinder11;
    /**
     * Last page number requested or reported by the server; loadNextPage sends page + 1.
     */
    public int page = 0;
    public boolean isEnd = false;
    public boolean loading = false;
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    public ThrottledRunner loadMoreHelper = new ThrottledRunner(this::loadNextPage);
    public String category;

    public SltVideoFragment() {
    }

    public static VideoAdapter getAdapter(SltVideoFragment fragment) {
        return fragment.adapter;
    }

    public static GridLayoutManager getLayoutManager(SltVideoFragment fragment) {
        return fragment.layoutManager;
    }

    public static ThrottledRunner getLoadMoreHelper(SltVideoFragment fragment) {
        return fragment.loadMoreHelper;
    }

    public static SltVideoFragment newInstance(String category) {
        // The category is set before the fragment is shown; loadNextPage passes it with every page
        // request.
        SltVideoFragment fragment = new SltVideoFragment();
        fragment.setCategory(category);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        unbinder11 = ButterKnife.bind(this, rootView);
        setupRecyclerView();
        // More than one item means pages are still held from an earlier view, so the grid is only
        // reattached, not reloaded.
        if (adapter.getItemCount() > 1){
            return;
        }
        page = 0;
        isEnd = false;
        loadNextPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slt_video;
    }

    public final void setupRecyclerView() {
        // prepare view
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The last adapter position spans both columns and every other position one:
                    // with 5 items, positions 0 to 3 take one column each and position 4 takes the
                    // full row.
                    return position >= (adapter.getItemCount() - 1) ? 2 : 1;
                }
            });
        }
        if (adapter == null) {
            adapter = new VideoAdapter(getContext());
            adapter.setOnItemClickListener(this::onVideoItemClick);
        }
        // prepare view
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvMain.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(getContext(), 15.0F);
        params.rightMargin = DensityUtils.dp2px(getContext(), 15.0F);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(adapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                VideoAdapter adapter = getAdapter(SltVideoFragment.this);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止...
                    adapter.setScrolling(false);
                    // The flag is false when idle and true while moving; the full refresh redraws
                    // the rows once scrolling stops.
                    getAdapter(SltVideoFragment.this).notifyDataSetChanged();
                } else { // 滑动中...
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on each scroll step while the last position is visible; repeated
                // schedules are held off by loadNextPage's own guards.
                if (getLayoutManager(SltVideoFragment.this).findLastVisibleItemPosition() >= (getAdapter(SltVideoFragment.this).getItemCount() - 1)) {
                    getLoadMoreHelper(SltVideoFragment.this).schedule();
                }
            }
        });

    }

    /**
     * 点击了某个视频
     *
     * @param position 位置
     * @param entity   实体
     */
    private void onVideoItemClick(int position, HandVideoEntity entity) {
        // The play count is raised locally at once, without waiting for the server, whose reply
        // onPlayResult ignores.
        SignLangApi.addHandVideoCount(entity.getKey(), SltVideoFragment::onPlayResult);
        entity.setPlayNumber(entity.getPlayNumber() + 1);
        adapter.notifyItemChanged(position);

        WebActivity.startWithContent(getContext(), getString(R.string.slt_video), entity.getUrl(), getString(R.string.sl_train));

    }

    public static void onPlayResult(int errCode, String msg, JSONObject data) {
        // 结果无需处理
    }

    public final void loadNextPage() {
        // Skips when the server has reported the last page, when the fragment is not visible, or
        // while a request is pending.
        if (isEnd || !isVisible() || loading) {
            return;
        }
        getBaseActivity().showProgress(0);
        loading = true;
        // page is incremented before the request; a successful reply then overwrites it with the
        // server's page.
        SignLangApi.getSignLangTrainList(category, ++page, this::onPageLoaded);
    }

    /**
     * On success the server's page and isEnd replace the local values. On success, a server
     * error code or an unreadable reply, the progress bar is completed and loading cleared.
     */
    private void onPageLoaded(int errCode, String msg, JSONObject data) {
        // parse entity
        if (errCode != 0) {
            getBaseActivity().showProgress(100);
            loading = false;
            return;
        }
        try {
            JSONArray jsonArray = data.getJSONArray("list");
            List<HandVideoEntity> list = JSON.parseArray(jsonArray.toString(), HandVideoEntity.class);
            page = data.getInt("page");
            isEnd = data.getBoolean("isEnd");
            // page and isEnd are set before this runs, so onListLoaded already sees the new isEnd;
            // the adapter is changed on the main thread, as RecyclerView requires.
            ThreadUtils.runOnMainThread(() -> onListLoaded(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getBaseActivity().showProgress(100);
        loading = false;
    }

    /**
     * 数据加载结果
     *
     * @param list 数据结果
     */
    private void onListLoaded(List<HandVideoEntity> list) {
        adapter.appendVideos(list);
        // The adapter's loading state stays on while more pages remain, that is while isEnd is
        // false.
        adapter.setLoading(!isEnd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvMain != null) {
            // The adapter and layout manager outlive the view. Detaching them lets
            // setupRecyclerView attach the same layout manager to the next RecyclerView, which
            // RecyclerView refuses while it is still attached to another one.
            rvMain.setLayoutManager(null);
            rvMain.setAdapter(null);
        }
        if (unbinder11 != null) {
            unbinder11.unbind();
            unbinder11 = null;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
