/*
 * Shows a two-column grid of welfare or life items for one category, chosen by the integer passed
 * to launch. initData reads that category into pageType, sets the header title and loads the list,
 * and pulling to refresh loads it again with the same pageType. On success, fetchWelfareList
 * refills welfareList on the UI thread and then calls setupAdapter to create or refresh the grid.
 * The adapter reads welfareList directly.
 */
package com.renralio.voicebook.app.feature.video.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.WelfareLifeBean;
import com.renralio.voicebook.app.feature.video.adapter.RvMainVideoAdapter;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MainVideoActivity extends BaseActivity {

    @BindView(R.id.imgBack)
    public ImageView imgBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    public RvMainVideoAdapter adapter;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvMainVideo)
    public RecyclerView rvMainVideo;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, never
     * replaced, so notifying the adapter is enough to redraw the grid.
     */
    public List<WelfareLifeBean.WelfareLiftListBean> welfareList = new ArrayList<>();

    /**
     * Starts the screen for a category. initData reads type back and falls back to 0 when it is
     * absent.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, MainVideoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Category of the current screen, kept so that a refresh requests the same list as the first
     * load.
     */
    public int pageType;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_main_video);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchWelfareList(pageType);
            }
        });
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra("type", 0);
        pageType = type;
        // Only categories 1 to 4 set a title. Any other value, including the default 0, leaves the
        // layout's title text as it is but still loads the list.
        if (type == 1) {
            tvTitle.setText("生活.更多辅听工具");
        } else if (type == 2) {
            tvTitle.setText("福利.音书活动");
        } else if (type == 3) {
            tvTitle.setText("生活.娱乐或购物");
        } else if (type == 4) {
            tvTitle.setText("福利.工作及政策");
        }
        fetchWelfareList(pageType);
    }


    @Override
    public void initView() {

    }

    public final void fetchWelfareList(int type) {
        // Always asks for page 1 with a page size of 1000, so a category's items come back in one
        // request; for example, type 3 gives category=3.
        String url = "https://service.example/app/openapi/v16/getWelfareLifeList" + "?category=" + type + "&pageNum=1&pageSize=1000" + "&token=" + UserSession.getToken();
        Log.d("这里执行了1", url);
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only stops the refresh spinner, and the list and grid keep
                // their previous contents.
                super.onFailure(call, e);
                Log.d("这里的数据是-----------------------------------------------------", "" + e.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject response, int code) {
                swipeRefreshLayout.setRefreshing(false);
                Log.d("这里执行了1", "" + response);
                // Only code 0 counts as success. Other codes stop the spinner and leave the list
                // untouched.
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clearing first and notifying at once keeps the grid from showing
                                // stale rows if parsing below fails or the response holds no
                                // items.
                                welfareList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                String data = response.getString("data");
                                Log.d("返回的文字数据是：", data);
                                WelfareLifeBean welfareInfoBean = new Gson().fromJson(data, WelfareLifeBean.class);
                                if (null == welfareInfoBean) {
                                    return;
                                }
                                // With a null result or an empty list, setupAdapter is not called
                                // and the grid stays empty, since the earlier notify already
                                // cleared it.
                                if (welfareInfoBean.getList() != null && welfareInfoBean.getList().size() > 0) {
                                    welfareList.addAll(welfareInfoBean.getList());
                                    setupAdapter();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        // The first successful load creates the adapter over welfareList with a two-column
        // GridLayoutManager. Later loads only notify, because the adapter already reads the same
        // list.
        if (null == adapter) {
            adapter = new RvMainVideoAdapter(welfareList);
            GridLayoutManager manager = new GridLayoutManager(MainVideoActivity.this, 2);
            rvMainVideo.setAdapter(adapter);
            rvMainVideo.setLayoutManager(manager);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
