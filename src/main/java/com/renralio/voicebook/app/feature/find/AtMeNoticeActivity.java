/*
 * This screen shows a paged list of "at me" notices, with pull-to-refresh and a load-more footer.
 * initWidgets binds views and sets the title, and initData sets up the refresh layout and the
 * recycler view, which triggers the first load. A refresh clears noticeList and requests the first
 * page with an empty cursor. Load-more requests the next page using the cursor saved in
 * tabNoticeEntity from the previous response. The network callback posts the list append, adapter
 * refresh and empty-view update to the UI thread. The adapter reads noticeList directly.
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

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.NoticeTabAdapter;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.find.utils.ItemTouchHelperCallback;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AtMeNoticeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.tv_no_tip)
    public TextView tvNoTip;
    /**
     * Set to this in initWidgets, and used for the layout manager, dp conversion and resource
     * lookups.
     */
    public Context context;
    public NoticeTabAdapter adapter;
    /**
     * Last page response received. Its cursor picks the next page, and an empty cursor means no
     * more pages.
     */
    public TabNoticeEntity tabNoticeEntity;
    public List<TabNoticeEntity.TabNoticeBean> noticeList = new ArrayList<>();
    public int pageSize = 10;
    public Unbinder unbinder;

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    public final void initRecyclerView() {
        // The adapter gets the same noticeList instance, so changing the list and calling
        // notifyDataSetChanged is how new items appear.
        adapter = new NoticeTabAdapter(this, noticeList, "at");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoadEnd();
            }
        });
        // The swipe callback gets 80 dp converted to pixels for the current screen density.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(DensityUtils.dp2px(context, 80.0F));
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // The first load starts only after the adapter is created, because the response handler
        // calls adapter.notifyDataSetChanged.
        reloadList();
    }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    public final void showLoadEnd() {
        // If the adapter has no footer view, the next page is not requested at all.
        View view = adapter.getFootView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            TextView tvHint = view.findViewById(R.id.tv_pull_hint_text);
            tvHint.setText(context.getResources().getString(R.string.label_list_get_all_at_me));
            loadNotices(false, view);
        }
    }

    public final void reloadList() {
        // Old items are removed and the adapter notified before the request, and the notify is
        // skipped when the list is already empty.
        if (noticeList.size() > 0) {
            noticeList.clear();
            adapter.notifyDataSetChanged();
        }
        loadNotices(true, null);
    }

    public final void updateEmptyView() {
        int visibility = noticeList.isEmpty() ? View.VISIBLE : View.GONE;
        ivEmpty.setVisibility(visibility);
        tvNoTip.setVisibility(visibility);
    }

    @Override
    @OnClick({R.id.v_back})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.v_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is nulled so that a second onDestroy cannot unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both calls use views and context set in initWidgets.
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_notice);
        unbinder = ButterKnife.bind(this);
        context = this;
        tvTitle.setText(getResources().getString(R.string.at_me));
    }

    public final void loadNotices(final boolean refresh, final View footView) {
        String cursor = "";
        // A refresh always starts from an empty cursor, and load-more uses the saved cursor, or an
        // empty one if no page has arrived yet.
        if (!refresh && tabNoticeEntity != null) {
            cursor = tabNoticeEntity.getCursor();
        }
        FindApi.getPagedByUrl(cursor, pageSize, "https://api.example/app/release/v13/notify/at/list", new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // On load-more with no saved page, or with an empty saved cursor, the response
                // data is not used. The footer is hidden if the list is empty, or shows the
                // all-loaded hint otherwise.
                if (!refresh && (tabNoticeEntity == null || tabNoticeEntity.getCursor().equals(""))) {
                    if (AtMeNoticeActivity.this != null && footView != null) {
                        AtMeNoticeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (noticeList.isEmpty()) {
                                    footView.setVisibility(View.GONE);
                                } else {
                                    TextView tvAllHint = footView.findViewById(R.id.tv_pull_hint_text);
                                    tvAllHint.setText(context.getResources().getString(R.string.get_all_collect_list));
                                }
                            }
                        });
                    }
                } else {
                    if (code == 0) {
                        // tabNoticeEntity, and with it the cursor, is updated right away on the
                        // callback thread. Only the list append is posted to the UI thread.
                        final TabNoticeEntity page = JSON.parseObject(data.toString(), TabNoticeEntity.class);
                        tabNoticeEntity = page;
                        AtMeNoticeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noticeList.addAll(page.getList());
                            }
                        });
                    } else {
                        ToastUtils.postShortToast(message);
                    }
                    // This runnable is queued after the append runnable, so the adapter refresh
                    // and empty-view check see the newly added items.
                    if (AtMeNoticeActivity.this != null && refreshLayout != null) {
                        AtMeNoticeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                if (refresh) {
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    // footView is non-null here, because this non-refresh branch
                                    // is reached only from showLoadEnd with a footer view.
                                    footView.setVisibility(View.GONE);
                                }
                                updateEmptyView();
                            }
                        });
                    }
                }
            }
        });
    }
}
