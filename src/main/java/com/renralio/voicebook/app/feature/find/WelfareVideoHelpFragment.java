/*
 * Shows paged video courses for one label in a two-column grid with pull-to-refresh. The label
 * comes from the "label_key" argument, and loadData sends the first request. Pull-to-refresh
 * resets offset to 0 and fetches again, while the adapter's load-more listener requests the
 * current offset. Each reply is parsed into a VideoCourseItemBean on the root view's queue and
 * passed to updateAdapter. updateAdapter replaces the rows for the first page, appends them
 * otherwise, and advances offset.
 */
package com.renralio.voicebook.app.feature.find;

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
import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.other.VideoCourseAdapter;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.core.http.HttpCallback;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.json.JSONObject;

public class WelfareVideoHelpFragment extends BaseFragment {
    @BindView(R.id.video_course_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rotate_header_list_view)
    PtrClassicFrameLayout headerLayout;
    private VideoCourseAdapter adapter;
    /**
     * Sent to the server as "limit"; it never changes.
     */
    private int pageSize = 20;
    /**
     * Counts replies received, not rows: updateAdapter adds one per successful reply, so requests
     * send 0, 1, 2 and so on. After two replies the next request sends 2.
     */
    private int offset = 0;
    private String label;

    public static WelfareVideoHelpFragment newInstance(String labelKey){
        Bundle args = new Bundle();
        args.putString("label_key", labelKey);
        WelfareVideoHelpFragment fragment = new WelfareVideoHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestVideos(int offset, int pageSize, String label) {
        // The test reads the label field, not the parameter; with an empty label it only stops the
        // refresh spinner.
        if (InputValidator.isEmpty(this.label)) {
            headerLayout.refreshComplete();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("label",label);
            json.put("offset", offset);
            json.put("limit", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.postJsonWithResultCallback("https://api.example/app/mobile/v11/getSignLangVideoList", json, new HttpCallback() {
            @Override
            public void call(int errorCode, String errorMsg, JSONObject result) {
                // An error code or a detached root view stops both the refresh and load-more
                // states and shows the network tip.
                if (WelfareVideoHelpFragment.this.rootView == null || errorCode != 0) {
                    headerLayout.refreshComplete();
                    adapter.loadMoreComplete();
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                    return;
                }
                // Adapter updates run through rootView.post, so they execute on that view's UI
                // thread.
                WelfareVideoHelpFragment.this.rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            VideoCourseAdapter.VideoCourseItemBean videoCourseItemBean = JSON.parseObject(result.toString(), new TypeReference<VideoCourseAdapter.VideoCourseItemBean>() {
                            });
                            // clearOld reads offset before updateAdapter increments it. After a
                            // refresh offset is 0, so the rows are replaced; the next reply sees 1
                            // and appends.
                            updateAdapter(adapter, videoCourseItemBean.getList(), WelfareVideoHelpFragment.this.offset == 0, videoCourseItemBean.isIsEnd());
                            headerLayout.refreshComplete();
                        }
                    }
                });
            }
        });

    }

    private <T, K extends BaseViewHolder> void updateAdapter(BaseQuickAdapter<T, K> adapter, List<T> items, boolean clearOld, boolean isEnd) {
        offset ++;
        // A null or empty page counts as 0 items, so a later empty page adds nothing, while the
        // first page is always handed to setNewData.
        int itemCount = items == null || items.isEmpty() ? 0 : items.size();
        if (clearOld) {
            adapter.setNewData(items);
        } else if (itemCount > 0) {
            adapter.addData(items);
        }
        // At the end, load-more switches to its end state with the footer kept visible; otherwise
        // loadMoreComplete allows the next load-more request.
        if (isEnd) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }
    private void refresh() {
        offset = 0;
        requestVideos(offset, pageSize, label);
    }
    @Override
    protected Object getLayoutId() {
        return R.layout.fragment_welfare_video_help;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager =  new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Starts with no data; the first reply fills it through setNewData.
        adapter = new VideoCourseAdapter(null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if(getArguments()!= null) {
            label = getArguments().getString("label_key");
            requestVideos(offset, pageSize, label);
        }
    }

    @Override
    protected void initListeners() {
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks whose view id is video_course_item open the web page, and the title
                // falls back to the hearing_aid_welfare string when the entry's title is empty.
                VideoCourseAdapter.VideoCourseItemListEntity entity = (VideoCourseAdapter.VideoCourseItemListEntity)adapter.getItem(position);
                if (view.getId() == R.id.video_course_item) {
                    if (entity != null) {
                        WebActivity.start(mContext, InputValidator.isEmpty(entity.getTitle())?getString(R.string.hearing_aid_welfare):entity.getTitle(), entity.getUrl());
                    }
                }
            }
        });
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page at the current offset, which the previous reply has already
                // advanced.
                requestVideos(offset, pageSize, label);
            }
        }, mRecyclerView);
    }
}
