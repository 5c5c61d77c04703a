/*
 * Shows a two-column grid of video tutorials. The tutorials either come ready-made in the fragment
 * arguments or are fetched page by page from a tutorial endpoint for a label. initArguments builds
 * the grid and adapter, initView wires pull-to-refresh, item taps and load-more to that adapter,
 * and loadData picks the data source. Server replies are parsed through the handler and passed to
 * applyData. applyData advances the page counter that loadPage, resetAndLoad and the load-more
 * listener all share.
 */
package com.renralio.voicebook.app.feature.self.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.other.VideoCourseAdapter;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

public class VideoHelpFragment extends BasicFragment  {

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.headerLayout)
    public PtrClassicFrameLayout headerLayout;
    public VideoCourseAdapter adapter;
    /**
     * Sent as the limit of every request.
     */
    public int pageSize = 20;
    /**
     * Counts pages applied so far; applyData raises it and resetAndLoad sets it back to 0. It is
     * sent as the offset unchanged, not multiplied by pageSize, so after two applied pages the
     * next request sends offset 2 with limit 20.
     */
    public int page = 0;
    /**
     * Set only in loadData when no item bean was passed, and read by loadPage's blank check.
     */
    public String label;

    /**
     * The bean stored under data_key lets loadData show its items at once, without any request.
     */
    public static VideoHelpFragment newInstance(VideoCourseAdapter.VideoCourseItemBean itemList) {
        Bundle args = new Bundle();
        args.putSerializable("data_key", itemList);
        VideoHelpFragment fragment = new VideoHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the label, so loadData fetches the first page from the server.
     */
    public static VideoHelpFragment newInstanceWithLabel(String label) {
        Bundle args = new Bundle();
        args.putString("label_key", label);
        VideoHelpFragment fragment = new VideoHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.fragment_video_help;
    }

    @Override
    public void loadData(Bundle mSavedInstance) {
        // Without arguments nothing is loaded and the list stays empty.
        if (getArguments() != null) {
            VideoCourseAdapter.VideoCourseItemBean itemList = (VideoCourseAdapter.VideoCourseItemBean) getArguments().getSerializable("data_key");
            if (itemList != null) {
                // The bean path replaces the list and raises page to 1 but never sets label, so
                // later refreshes and load-more requests go through loadPage's blank-label check.
                applyData(adapter, itemList.getList(), true, itemList.isIsEnd());
            } else {
                label = getArguments().getString("label_key");
                loadPage(page, pageSize, label);
            }
        }
    }

    @Override
    public void initView() {
        // Pulling down sets page to 0, so the reply replaces the list instead of being appended.
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetAndLoad();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                VideoCourseAdapter.VideoCourseItemListEntity item = (VideoCourseAdapter.VideoCourseItemListEntity) adapter.getItem(i);
                // Only a click whose view id is base_item_content_img opens the item's URL, titled
                // with the app help string.
                if (view.getId() == R.id.base_item_content_img && item != null) {
                    WebActivity.start(activity, getString(R.string.app_help), item.getUrl());
                }
            }
        });

        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses page as left by the last applyData, so each trigger asks for the
                // following page.
                loadPage(page, pageSize, label);
            }
        }, mRecyclerView);
    }

    @Override
    public void initArguments(Bundle mCurrentBundle) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data; initView and loadData both use it, so it must exist
        // before they run.
        adapter = new VideoCourseAdapter(null);
        mRecyclerView.setAdapter(adapter);
    }

    public final void loadPage(int offset, int limit, String label) {
        // This checks the label field, not the parameter. When the field is blank, the
        // pull-to-refresh indicator is ended, load-more is marked as ended and no request is sent.
        if (InputValidator.isBlank(this.label)) {
            headerLayout.refreshComplete();
            adapter.loadMoreEnd(false);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The parameter is sent while the check above reads the field; every caller shown
            // passes the field, so the two agree.
            jsonObject.put("label", label);
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.postJsonWithResultCallback("https://api.example/mobile/v10/getAppTutorial", jsonObject, new ResponseCallback() {
            @Override
            public void call(int e, String msg, final JSONObject json) {
                // A nonzero code or a missing handler ends both loading indicators and shows a
                // parse-failure toast, directly in the callback without going through the handler.
                if (handler == null || e != 0) {
                    headerLayout.refreshComplete();
                    adapter.loadMoreComplete();
                    ToastUtils.postLongToast(getString(R.string.app_data_parse_fail));
                    return;
                }
                // Parsing and adapter updates run in the posted Runnable. page == 0 is read when
                // it runs, so only the first reply after a reset replaces the list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With null json nothing is updated and refreshComplete is not called.
                        if (json != null) {
                            String dataJson = json.toString();
                            final VideoCourseAdapter.VideoCourseItemBean videoCourseInfo = JSON.parseObject(dataJson, new TypeReference<VideoCourseAdapter.VideoCourseItemBean>() {
                            });
                            // Example: after a pull, page is 0, so this replaces the list and
                            // applyData raises page to 1. The next load-more then sends offset 1
                            // and appends.
                            applyData(adapter, videoCourseInfo.getList(), page == 0, videoCourseInfo.isIsEnd());
                            headerLayout.refreshComplete();
                        }
                    }
                });

            }
        });
    }

    public final void resetAndLoad() {
        page = 0;
        loadPage(page, pageSize, label);
    }

    /**
     * Raises page on every call, even for an empty or null list. With isNeedClear the adapter data
     * is replaced by list as given, so even an empty page clears it; otherwise only a non-empty
     * list is appended. isEnd marks load-more as finished; otherwise load-more is completed so it
     * can trigger again.
     */
    public final <T, K extends BaseViewHolder> void applyData(final BaseQuickAdapter<T, K> adapter,
                                                         List<T> list, boolean isNeedClear, boolean isEnd) {
        page++;
        int length = 0;
        if (list != null && !list.isEmpty()) {
            length = list.size();
        }

        if (isNeedClear) {
            adapter.setNewData(list);
        } else if (length > 0) {
            adapter.addData(list);
        }


        if (isEnd) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

}
