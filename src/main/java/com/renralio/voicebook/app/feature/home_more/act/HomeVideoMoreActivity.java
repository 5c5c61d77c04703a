/*
 * Shows a paged two-column grid of video items for one category and keeps it in sync with a JSON
 * list endpoint. initView reads the category from the launching intent and requests page 1.
 * Swipe-to-refresh also reloads page 1, and scrolling to the end asks for the next page. Each
 * response is parsed into videoList, which a page-1 response replaces and later pages extend.
 * setupAdapter then builds the grid on the first response and only refreshes it after that.
 */
package com.renralio.voicebook.app.feature.home_more.act;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.home_more.adapter.RvHomeVideoMoreAdapter;
import com.renralio.voicebook.app.feature.home_more.bean.HomeVideoListBean;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoMoreActivity extends BaseActivity {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_home_video_more)
    public RecyclerView rvHomeVideoMore;

    /**
     * Category id sent with every request; it comes from the intent extra "type", and is 0 when
     * that extra is absent.
     */
    public int category=0;
    public RvHomeVideoMoreAdapter adapter;
    /**
     * Backing rows for the grid, handed to the adapter on creation; a page-1 response clears it
     * and later pages append to it.
     */
    public List<HomeVideoListBean.HomeVideoListDataBean> videoList = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        category = getIntent().getIntExtra("type", 0);
        loadPage(1);
    }

    /**
     * Requests one page of 10 items for the current category. The page number is 1-based, and the
     * callback also uses it to decide whether the list is replaced or extended.
     */
    public final void loadPage(final int page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", category);
            obj.put("pageNum", page);
            obj.put("pageSize", 10);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://pro.service-host.example/api/v16/getWelfareLifeList", obj, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Both the failure and the response path stop the refresh spinner, so a finished
                // request doesn't leave it spinning.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject response, int errCode) {
                swipeRefresh.setRefreshing(false);
                if (errCode == 0) {
                    try {
                        String dataStr = response.getString("data");
                        Log.d("返回数据是()：", dataStr);
                        // Parsing runs before the page-1 clear, so a malformed or missing data
                        // field is caught below and the current rows stay in place.
                        HomeVideoListBean bean = new Gson().fromJson(dataStr, HomeVideoListBean.class);
                        if (page == 1) {
                            videoList.clear();
                        }
                        // An empty or null page adds nothing but still refreshes the grid; on page
                        // 1 that shows an empty list.
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            videoList.addAll(bean.getData());
                        }
                        setupAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-zero errCode, the server's errMsg text is shown as a long toast.
                    String msg = null;
                    try {
                        msg = response.getString("errMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showLongToast(msg + "");
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.home_vedio_more_activity);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pull-to-refresh always restarts at page 1, and earlier pages are dropped once that
        // response arrives.
        swipeRefresh.setOnRefreshListener(() -> loadPage(1));
        RecyclerViewUtil.addLoadMoreListener(rvHomeVideoMore, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (adapter != null) {
                    int count = adapter.getItemCount();
                    if (count != 0) {
                        // only request the next page when the last page came back full
                        if (count % 10 == 0) {
                            // Derives the page from the rows held. With 20 rows, pages 1 and 2 are
                            // full, so page 3 is requested; with 15 rows nothing is requested.
                            int nextPage = (count / 10) + 1;
                            loadPage(nextPage);
                        }
                        return;
                    }
                }
                // With no adapter yet, or an adapter with no rows, reaching the end of the list
                // loads the first page.
                loadPage(1);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        // The first call creates the adapter over videoList and attaches a two-column grid. Later
        // calls only notify, because videoList has already been changed in place.
        if (adapter == null) {
            adapter = new RvHomeVideoMoreAdapter(videoList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rvHomeVideoMore.setLayoutManager(gridLayoutManager);
            rvHomeVideoMore.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}
