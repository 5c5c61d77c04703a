/*
 * Shows the paged list of liked notices, with pull-to-refresh and load-more and no reply box.
 * initWidgets binds the views, then initData sets up refresh and the list and starts the first
 * request. loadNotices sends each request with a FavorNoticeListCallback, which stores the page in
 * noticeEntity and appends to noticeList; FavorRefreshDoneRunnable or FavorEmptyHintRunnable then
 * update the views.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.NoticeTabAdapter;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.find.utils.ItemTouchHelperCallback;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FavorNoticesActivity extends BaseActivity implements View.OnClickListener {
    public Unbinder unbinder;
    public Context context;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sr_notice)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_notice)
    public RecyclerView recyclerView;

    @BindView(R.id.iv_no_img)
    public ImageView ivEmpty;
    @BindView(R.id.tv_no_tip)
    public TextView tvNoTip;

    public NoticeTabAdapter adapter;
    /**
     * The adapter shares this list, so it is only cleared or appended, never replaced.
     */
    public List<TabNoticeEntity.TabNoticeBean> noticeList = new ArrayList<>();
    public TabNoticeEntity noticeEntity;//需要保存，用作分页请求的获取游标

    /**
     * Number of items requested for every page.
     */
    public int pageSize = 10;

    /**
     * These static accessors let the callback and runnable classes reach this activity's state.
     */
    public static TabNoticeEntity getNoticeEntity(FavorNoticesActivity activity) {
        return activity.noticeEntity;
    }

    public static TabNoticeEntity setNoticeEntity(FavorNoticesActivity activity, TabNoticeEntity entity) {
        activity.noticeEntity = entity;
        return entity;
    }

    public static List<TabNoticeEntity.TabNoticeBean> getNoticeList(FavorNoticesActivity activity) {
        return activity.noticeList;
    }

    public static Context getHostContext(FavorNoticesActivity activity) {
        return activity.context;
    }

    public static NoticeTabAdapter getAdapter(FavorNoticesActivity activity) {
        return activity.adapter;
    }

    public static void refreshEmptyView(FavorNoticesActivity activity) {
        activity.updateEmptyView();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind finds the annotated views in it.
        setContentView(R.layout.activity_post_detail);
        unbinder = ButterKnife.bind(this);
        context = this;
        tvTitle.setText(getResources().getString(R.string.find_tab_liked));
    }

    @Override
    public void initData() {
        initRefreshLayout();
        initRecyclerView();
    }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNotices();
            }
        });
    }

    public final void initRecyclerView() {
        // The "like" type string goes to the adapter together with the shared list; no item
        // listener is set here.
        adapter = new NoticeTabAdapter(this, noticeList, "like");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoadMoreFooter();
            }
        });
        // An 80dp distance, converted to pixels for the device density, is given to the swipe
        // helper.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(DensityUtils.dp2px(context, 80.0F));
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        reloadNotices();
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        // Only the back button is bound, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public final void reloadNotices() {
        // Clearing first keeps stale items off the screen while page one is fetched again with an
        // empty cursor.
        if (noticeList.size() > 0) {
            noticeList.clear();
            adapter.notifyDataSetChanged();
        }
        loadNotices(true, null);
    }

    public final void showLoadMoreFooter() {
        // With no footer view, no load-more request is sent.
        View footView = adapter.getFootView();
        if (footView != null) {
            //滚动到底部加载footView
            footView.setVisibility(View.VISIBLE);
            ((TextView) footView.findViewById(R.id.tv_load_info)).setText(context.getResources().getString(R.string.loading));
            loadNotices(false, footView);
        }
    }

    public final void updateEmptyView() {
        // The empty image and the tip are shown together only when the list is empty.
        int visibility = noticeList.isEmpty() ? View.VISIBLE : View.GONE;
        ivEmpty.setVisibility(visibility);
        tvNoTip.setVisibility(visibility);
    }

    /**
     * 加载记录
     */
    public final void loadNotices(boolean isRefresh, View footView) {
        String cursor = "";
        // A refresh, or a load before any page has arrived, sends an empty cursor; a load-more
        // sends the cursor of the last stored page.
        if (!isRefresh && noticeEntity != null) {
            cursor = noticeEntity.getCursor();
        }
        // The callback keeps isRefresh and the footer so it can stop the spinner or finish the
        // footer.
        FindApi.getPagedByUrl(
                cursor,
                pageSize,
                "https://api.example/service/release/v13/notify/like/list",
                new FavorNoticeListCallback(this, isRefresh, footView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling unbinder keeps a repeated onDestroy from calling unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
