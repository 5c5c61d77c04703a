/*
 * Lists the user's expired coupons in pages of 20, with pull-to-refresh and load-more.
 * initArguments builds the adapter and a hidden empty view, initView attaches the refresh,
 * empty-view and load-more handlers, and loadData fetches page 0. loadPage asks MemberApi for one
 * page, then on the fragment's handler wraps each coupon and passes the rows to applyPageResult,
 * which replaces or appends them and advances the shared page counter. Pull-to-refresh, a tap on
 * the empty view and three payment events all restart from page 0 through resetAndLoad.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.payv2.adapter.CouponAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;

import org.json.JSONObject;

/**
 * 过期优惠券列表
 */
public class ExpiredCouponFragment extends BasicFragment {

    @BindView(R.id.rv_coupon)
    public RecyclerView rvCoupon;
    @BindView(R.id.header_layout)
    public PtrClassicFrameLayout headerLayout;

    public CouponAdapter adapter;
    public int pageSize = 20;
    /**
     * The next page to request. It starts at 0 and advances only on a successful response, so a
     * page that failed is requested again.
     */
    public int page = 0;

    public static ExpiredCouponFragment newInstance() {
        Bundle args = new Bundle();
        ExpiredCouponFragment fragment = new ExpiredCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object getContentView() {
        return R.layout.fragment_expired_coupon;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        loadPage(page, pageSize);
    }

    @Override
    public void initView() {
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetAndLoad();
            }
        });
        // The handlers are attached only if initArguments has already built the adapter; otherwise
        // none of them are set.
        if (adapter != null) {
            if (adapter.getEmptyView() != null) {
                adapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetAndLoad();

                    }
                });
            }
            // Load-more stays off until loadPage turns it on, so it cannot fire before the first
            // request.
            adapter.setEnableLoadMore(false);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadPage(page, pageSize);
                }
            }, rvCoupon);
        }
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(new ArrayList<>());
        rvCoupon.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无过期优惠券");
        adapter.setEmptyView(emptyView);
        // Hidden until the first response so the empty text does not flash while loading; loadPage
        // turns it on.
        adapter.isUseEmpty(false);
    }

    public final void loadPage(int page, int pageSize) {
        adapter.setEnableLoadMore(true);
        // The page parameter shadows the field, so the callback tests the page that was requested,
        // not the current counter.
        MemberApi.getCouponList("expired", page, pageSize, new ResponseCallback() {
            @Override
            public void call(final int code, final String msg, final JSONObject data) {
                if (handler != null) {
                    // The adapter and header are touched only after the result is posted to the
                    // handler; if there is no handler, the response is dropped.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                CouponEntity couponEntity = JSON.parseObject(data.toString(), new TypeReference<CouponEntity>() {
                                });
                                List list = new ArrayList<>();
                                for (CouponEntity.ListBean listBean : couponEntity.getList()) {
                                    list.add(new CouponAdapterEntity(2, listBean));
                                }
                                // Page 0 replaces the list and later pages append. After a reset,
                                // page 0 arrives, its rows replace the old ones and page becomes
                                // 1; the next load-more requests page 1 and appends its rows.
                                applyPageResult(adapter, list, page == 0 ? true : false, couponEntity.isIsEnd());
                            } else {
                                // On failure the counter is unchanged, so the next load-more
                                // retries the same page.
                                adapter.loadMoreFail();
                            }
                            // Runs after both success and failure: it ends the refresh animation
                            // and lets the empty view show.
                            adapter.isUseEmpty(true);
                            headerLayout.refreshComplete();
                        }
                    });
                }
            }
        });
    }

    public final void resetAndLoad() {
        page = 0;
        loadPage(page, pageSize);
    }

    public final <T, K extends BaseViewHolder> void applyPageResult(BaseQuickAdapter<T, K> adapter,
                                                               List<T> items,
                                                               boolean isRefresh,
                                                               boolean isLastPage) {
        page++;
        int count = items == null || items.isEmpty() ? 0 : items.size();
        // A refresh replaces the rows even when the list is empty, so the empty view can appear; a
        // later empty page adds nothing.
        if (isRefresh) {
            adapter.setNewData(items);
        } else if (count > 0) {
            adapter.addData(items);
        }
        if (isLastPage) {
            // Passing false keeps the end-of-list footer visible, and no more load-more requests
            // are made.
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        if (baseEvent.getEventType() == BaseEvent.EventType.PAY_BUY_CAPTION_CARD_SUCCEED
                || baseEvent.getEventType() == BaseEvent.EventType.PAY_CHANGE_CAPTION_CARD_SUCCEED
                || baseEvent.getEventType() == BaseEvent.EventType.PAY_USE_COUPON_SUCCEED) {
            // Any of these three payment events reloads the list from page 0.
            resetAndLoad();
        }
    }
}
