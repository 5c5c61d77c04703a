/*
 * Shows a two-column grid of video courses for one label, with pull-to-refresh, load-more and a
 * tap that opens an item's page in WebActivity. newInstance stores the label in the arguments, and
 * loadData reads it back and asks for the first page. Each request posts label, offset and limit
 * as JSON. On success the handler thread adds the page through appendItems, which also advances
 * offset. initView uses the adapter that initArguments creates, so initArguments must run first.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class WelfareVideoHelpFragment extends BasicFragment {
    @BindView(R.id.rv_course_c)
    public RecyclerView mRecyclerView;
    @BindView(R.id.phl_content_header_c)
    public PtrClassicFrameLayout headerLayout;


    public VideoCourseAdapter adapter;
    public int pageSize = 20;
    /**
     * Counts pages received, not items: appendItems adds 1 per successful page, and refresh resets
     * it to 0.
     */
    public int offset = 0;
    public String label;


    @Override
    public Object getContentView() {
        return R.layout.fragment_welfare_video_help;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Without arguments no label is read and no request is sent.
        if (getArguments() == null) return;
        label = getArguments().getString("label_key");
        requestVideoList(offset, pageSize, label);
    }

    @Override
    public void initView() {
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the image view open a page, and the course title is used as the
                // page title, falling back to the hearing_aid_welfare string when the title is
                // blank.
                VideoCourseAdapter.VideoCourseItemListEntity data = (VideoCourseAdapter.VideoCourseItemListEntity) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.base_item_content_img:
                        if (data != null)
                            WebActivity.start(activity, InputValidator.isBlank(data.getTitle()) ? getString(R.string.hearing_aid_welfare) : data.getTitle(), data.getUrl());
                        break;
                }
            }
        });
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more asks for the page at the current offset, such as offset 1 after
                // the first page of 20.
                requestVideoList(offset, pageSize, label);
            }
        }, mRecyclerView);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoCourseAdapter(null);
        mRecyclerView.setAdapter(adapter);
    }

    public final void requestVideoList(final int offset, int pageSize, String label) {
        // A blank label stops the request and only closes the refresh header; the check uses the
        // field, which every caller passes as label.
        if (InputValidator.isBlank(this.label)) {
            headerLayout.refreshComplete();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("label", label);
            jsonObject.put("offset", offset);
            jsonObject.put("limit", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serverUrl = "https://api.example/service/mobile/v11/getSignLangVideoList";
        HttpUtils.postJsonWithResultCallback(serverUrl, jsonObject, new ResponseCallback() {
            @Override
            public void call(final int errCode, String errMsg, final JSONObject data) {
                // A success is handed to the inherited handler; a failure, or a success with no
                // handler, closes the refresh header and load-more and shows the network toast.
                if (handler != null && 0 == errCode) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                final VideoCourseAdapter.VideoCourseItemBean videoBean = JSON.parseObject(data.toString(), new TypeReference<VideoCourseAdapter.VideoCourseItemBean>() {
                                });
                                // Whether to replace or append is read from the offset field when
                                // the response arrives, so a page counts as a refresh only if
                                // offset is still 0 then.
                                appendItems(adapter, videoBean.getList(), WelfareVideoHelpFragment.this.offset == 0, videoBean.isIsEnd());
                                headerLayout.refreshComplete();
                            }
                        }
                    });
                } else {
                    headerLayout.refreshComplete();
                    adapter.loadMoreComplete();
                    ToastUtils.postLongToast(getString(R.string.cannot_connect_to_network_tip));
                }
            }
        });
    }

    /**
     * Resetting offset first makes the response replace the list instead of adding to it.
     */
    public final void refresh() {
        this.offset = 0;
        requestVideoList(0, pageSize, label);
    }


    /**
     * offset goes up even when the page is empty. A refresh always replaces the data, even with an
     * empty or null list, while a load-more adds only non-empty pages. When the server marks the
     * last page, loadMoreEnd(false) ends loading and keeps the end footer visible; otherwise
     * loadMoreComplete lets the next load-more fire.
     */
    public final <T, K extends BaseViewHolder> void appendItems(BaseQuickAdapter<T, K> adapter, List<T> items, boolean isRefresh, boolean isLastOffsetItems) {
        this.offset++;
        int dataCount = items == null || items.isEmpty() ? 0 : items.size();
        if (isRefresh)
            adapter.setNewData(items);
        else if (dataCount > 0)
            adapter.addData(items);
        if (isLastOffsetItems) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }


    /**
     * The label is stored under "label_key", the key that loadData reads back.
     */
    public static WelfareVideoHelpFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label_key", label);
        WelfareVideoHelpFragment fragment = new WelfareVideoHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
