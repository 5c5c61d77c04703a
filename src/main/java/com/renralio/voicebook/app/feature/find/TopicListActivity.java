/*
 * Lists hot topics with pull-to-refresh and paged loading. A refresh clears topicList and requests
 * the first page with an empty cursor. Scrolling to the end shows the adapter's footer and
 * requests the next page using the cursor from the last response. Each request gives a
 * TopicListCallback the activity, the mode and the footer. The callback stores the new entity,
 * appends its topics through the static accessors here, and then posts a view update. Tapping a
 * row opens TopicDetailActivity with that topic's id.
 */
package com.renralio.voicebook.app.feature.find;

import listener.OnItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.TopicListAdapter;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门话题列表
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener {
    // 视图
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    // 数据
    private HotTopicEntity topicEntity;
    private TopicListAdapter adapter;
    private List<HotTopicEntity.HotTopicBean> topicList = new ArrayList<>();
    /**
     * Number of topics asked for in each request.
     */
    private int pageSize = 10;
    private Unbinder unbinder;
    private Context context;

    // 供同包的请求回调访问
    static Context getContext(TopicListActivity activity) {
        return activity.context;
    }

    static List<HotTopicEntity.HotTopicBean> getTopicList(TopicListActivity activity) {
        return activity.topicList;
    }

    static HotTopicEntity getTopicEntity(TopicListActivity activity) {
        return activity.topicEntity;
    }

    /**
     * Returns the entity it stored, so a caller can chain on it.
     */
    static HotTopicEntity setTopicEntity(TopicListActivity activity, HotTopicEntity entity) {
        activity.topicEntity = entity;
        return entity;
    }

    static TopicListAdapter getAdapter(TopicListActivity activity) {
        return activity.adapter;
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化data
     */
    @Override
    public void initData() {
        // The refresh layout is set up before the list, because the list setup already sends the
        // first request.
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_topic_list);
        unbinder = ButterKnife.bind(this);
        context = this;
    }

    /**
     * 初始化 RecyclerView 组件
     */
    private void initRecyclerView() {
        // 初始化recyclerView
        adapter = new TopicListAdapter(context, topicList);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // The position indexes topicList, so the list must match the adapter's rows.
                // TopicDetailActivity reads this extra with a default of -1.
                intent.putExtra("topicId", topicList.get(position).getTopicId());
                startActivity(intent);
            }
        });

        // 设置给RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a 50 dp top gap. Every item gets 16 dp on the left and
                // right and 10 dp below, converted to pixels for the screen density.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DensityUtils.dp2px(context, 50.0F);
                }
                outRect.right = DensityUtils.dp2px(context, 16.0F);
                outRect.left = DensityUtils.dp2px(context, 16.0F);
                outRect.bottom = DensityUtils.dp2px(context, 10.0F);
            }
        });

        // 加载更多监听
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showFooterState();
            }
        });

        // 首次获取数据，并显示
        reloadTopics();
    }


    /**
     * 列表下拉刷新，并请求数据
     */
    private void reloadTopics() {
        // 刷新前清空已有列表
        if (topicList.size() > 0) {
            // Clearing before the request keeps the callback's append from duplicating rows
            // already shown. The adapter is notified at once, so the empty list is drawn while the
            // request is pending.
            topicList.clear();
            adapter.notifyDataSetChanged();
        }
        // A refresh passes no footer, and the callback stops the spinner instead.
        requestTopics(true, null);
    }

    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        // 设置颜色主题
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadTopics();
            }
        });
        // 下拉距离
        refreshLayout.setDistanceToTriggerSync(DensityUtils.dp2px(context, 160.0F));
    }

    /**
     * 显示底部 footerView 加载状态
     */
    private void showFooterState() {
        // 获取底部加载视图显示加载状态
        View footView = adapter.getFootView();
        // Without a footer view, no load-more request is sent.
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
            ((TextView) footView.findViewById(R.id.state_tv)).setText(context.getResources().getString(R.string.release_or_load_more));
            // 请求加载更多
            requestTopics(false, footView);
        }
    }

    /**
     * 获取热门话题列表
     *
     * @param isRefresh 刷新，还是加载更多
     */
    private void requestTopics(boolean isRefresh, View footView) {
        String cursor = "";
        // A refresh always starts from an empty cursor. A load-more continues from the last
        // entity's cursor, or from an empty one if no page has arrived yet.
        if (!isRefresh) cursor = topicEntity == null ? "" : topicEntity.getCursor();
        FindApi.getHotTopics("heatTopic", cursor, pageSize, new TopicListCallback(this, isRefresh, footView));
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.back_iv_icon})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv_icon:
                finish();
                break;
        }
    }

    /**
     * activity 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The binder is nulled after unbinding because a second unbind throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
