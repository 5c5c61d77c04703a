/*
 * Shows a paged list of EntEntity items fetched through CityApi.fetchEntList, and opens the detail
 * page of a tapped item. initWidgets builds the adapter and layout manager, initView requests page
 * 1, and initData adds the scroll and item listeners, so initWidgets has to run before the other
 * two. page, isEnd and loading are shared by loadNextPage and both response handlers. loading
 * blocks overlapping requests, and isEnd, taken from each reply, stops further paging.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.socket.CityApi;
import app.support.ThrottledRunner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.work.ent.adapter.EntAdapter;
import com.renralio.voicebook.entity.work.EntEntity;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业代招列表activity
 */
public class EntRcrtActivity extends BaseActivity {
    @BindView(R.id.rv_main) public RecyclerView rvMain;

    public EntAdapter entAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Number of the page last requested. initView sets it to 1, and each load moves it by one.
     */
    public int page = 0;
    /**
     * Copied from the isEnd flag of the latest reply; once it is true, loadNextPage does nothing.
     */
    public boolean isEnd = false;
    /**
     * True while a request is in flight, which makes loadNextPage return early.
     */
    public boolean loading = false;
    public ThrottledRunner loadMoreHelper;

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }


    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override
    public void initView() {
        pageName = "工作专区.企业代招";
        page = 1;
        showProgress(0);
        loading = true;
        // loading is set before the request, so scrolling to the bottom during the first fetch
        // does not start page 2.
        CityApi.fetchEntList(page, this::onFirstPageLoaded);
    }

    private void onFirstPageLoaded(int code, String msg, JSONObject json) {
        // A non-zero code or an unreadable reply closes the screen with a toast, because there is
        // no list to show without the first page.
        if (code == 0) {
            try {
                isEnd = json.getBoolean("isEnd");
                JSONArray jst = json.getJSONArray("list");
                List<EntEntity> list = JSON.parseArray(jst.toString(), EntEntity.class);
                // Items are set on the adapter directly, but the redraw is posted to the UI
                // thread.
                entAdapter.setNoMore(isEnd);
                entAdapter.setItems(list);

                runOnUiThread(this::notifyFirstPage);
                loading = false;
                showProgress(100);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.postShortToast("获取企业信息失败，请重试");
                finish();
            }
        } else {
            Logger.logError(msg);
            ToastUtils.postShortToast("获取企业信息失败，请重试");
            finish();
        }
    }

    private void notifyFirstPage() {
        entAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // The scroll listener only schedules work through loadMoreHelper. The actual load runs in
        // loadNextPage, whose guards decide whether a request is sent.
        loadMoreHelper = new ThrottledRunner(this::loadNextPage);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is being dragged or flung. It resumes
                // when scrolling stops, together with a full redraw.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    entAdapter.setImageLoadPaused(false);
                    entAdapter.notifyDataSetChanged();
                } else {
                    entAdapter.setImageLoadPaused(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last row is visible. For example, with 20 items, a last visible
                // index of 19 gives 19 >= 19. It can fire on every scroll event near the bottom,
                // so repeats are held back by the runner and the loading and isEnd flags.
                if (lastPosition >= entAdapter.getItemCount() - 1) {
                    loadMoreHelper.schedule();
                }
            }
        });

        entAdapter.setListener(this::onEntityClick);
    }

    private void onEntityClick(int pos, EntEntity item) {
        // The entity carries a relative address, which openEntDetail turns into an absolute one.
        openEntDetail(item.getUrl());
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ent_rcrt);
        ButterKnife.bind(this);

        entAdapter = new EntAdapter();
        layoutManager = new LinearLayoutManager(EntRcrtActivity.this, RecyclerView.VERTICAL, false);

        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(entAdapter);
    }

    /**
     * Example: after page 1 loads, reaching the bottom requests page 2. If that request fails,
     * page goes back to 1 and the next scroll retries page 2.
     */
    public final void loadNextPage() {
        if (loading) return;
        if (isEnd) return;
        showProgress(0);
        // page is advanced before the request. If the server returns a non-zero code or an
        // unreadable reply, page is stepped back and loading is cleared.
        page = page + 1;
        loading = true;
        CityApi.fetchEntList(page, this::onNextPageLoaded);
    }

    private void onNextPageLoaded(int code, String msg, JSONObject json) {
        if (code == 0) {
            try {
                isEnd = json.getBoolean("isEnd");
                JSONArray jst = json.getJSONArray("list");
                List<EntEntity> list = JSON.parseArray(jst.toString(), EntEntity.class);
                // The adapter is changed inside the UI-thread runnable, and the new rows are
                // appended to the existing ones rather than replacing them.
                runOnUiThread(() -> {
                    entAdapter.setNoMore(isEnd);
                    entAdapter.addItems(list);
                    notifyNextPage();
                });
                loading = false;
                showProgress(100);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure rolls back the page like a server error does, but shows no
                // toast.
                page = page - 1;
                loading = false;
                showProgress(100);
            }
        } else {
            Logger.logError(msg);
            page = page - 1;
            loading = false;
            showProgress(100);
            ToastUtils.postShortToast("获取企业信息失败，请重试");
        }
    }

    private void notifyNextPage() {
        entAdapter.notifyDataSetChanged();
    }

    public final void openEntDetail(String url) {
        Intent intent = new Intent(this, EntDtlActivity.class);
        // Joins the fixed site origin and the item's path, so "/ent/5" becomes the origin followed
        // by /ent/5. The result is passed under EXTRA_URL.
        String realUrl = "https://pro.service.example" + url;
        intent.putExtra(EntDtlActivity.EXTRA_URL, realUrl);
        startActivity(intent);
    }

    /**
     * Only the back icon is bound here, and tapping it closes the list.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
