/*
 * Shows the user's used coupons in a paged, pull-to-refresh list. Each request calls
 * MemberApi.getCouponList with the "used" type, a page number and a page size. The callback moves
 * onto the fragment's handler, turns each returned list entry into a CouponAdapterEntity of type
 * 1, and passes the rows to updateAdapter, which replaces or appends them and advances pageIndex.
 * Pull-to-refresh, a tap on the empty view and some payment events all restart at page 0, while
 * the adapter's load-more callback asks for the current pageIndex. The adapter must exist before
 * initView can attach its listeners.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.socket.MemberApi;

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

import org.json.JSONObject;

/**
 * 已使用优惠券
 */

public class UsedCouponFragment extends BasicFragment {

    /**
     * Created in initArguments and null until then; initView skips all of its listener setup while
     * it is null.
     */
    public CouponAdapter couponAdapter;
    public int pageSize = 20;
    /**
     * Next page to request. reloadFirstPage resets it to 0 and updateAdapter increments it after
     * each successful response. With pageSize 20, the first load asks for page 0, the next
     * load-more for page 1, and so on.
     */
    public int pageIndex = 0;


    public static UsedCouponFragment newInstance() {
        Bundle args = new Bundle();

        UsedCouponFragment fragment = new UsedCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rv_coupon)
    public RecyclerView rvCoupon;
    @BindView(R.id.header_layout)
    public PtrClassicFrameLayout headerLayout;


    @Override
    public Object getContentView() {
        return R.layout.fragment_used_coupon;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        requestCoupons(pageIndex, pageSize);
    }

    @Override
    public void initView() {
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadFirstPage();
            }

        });

        if (couponAdapter != null) {
            if (couponAdapter.getEmptyView() != null) {
                couponAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadFirstPage();
                    }
                });
            }

            // Load-more stays off until a request is sent, because requestCoupons switches it on.
            couponAdapter.setEnableLoadMore(false);
            couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    requestCoupons(pageIndex, pageSize);
                }
            }, rvCoupon);
        }
    }

    @Override
    public void initArguments(Bundle bundle) {
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        couponAdapter = new CouponAdapter(new ArrayList<CouponAdapterEntity>());
        rvCoupon.setAdapter(couponAdapter);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_used_coupon_empty, null, false);
        TextView tv = emptyView.findViewById(R.id.tv);
        tv.setText("暂无已使用优惠券");
        couponAdapter.setEmptyView(emptyView);
        // The empty view is held back until a response arrives, so an empty list is not shown
        // while the first page is still loading.
        couponAdapter.isUseEmpty(false);
    }


    /**
     * These parameters shadow the fields. The response handler reads the parameter pageIndex, so
     * the list is replaced only when the request asked for page 0.
     */
    public final void requestCoupons(final int pageIndex, final int pageSize) {
        couponAdapter.setEnableLoadMore(true);

        MemberApi.getCouponList("used", pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void call(final int code, final String msg, final JSONObject json) {
                // If the fragment's handler is null, the response is dropped and neither the list
                // nor the refresh indicator is updated.
                if (handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 changes the data. On any other code the list and pageIndex
                        // stay as they were, but the empty view is still enabled and the refresh
                        // spinner still stops.
                        if (code == 0) {
                            CouponEntity couponEntity = JSON.parseObject(json.toString(),
                                    new TypeReference<CouponEntity>() {
                                    });
                            List<CouponAdapterEntity> dates = new ArrayList<>();
                            for (CouponEntity.ListBean listBean : couponEntity.getList()) {
                                CouponAdapterEntity couponAdapterEntity = new CouponAdapterEntity(1, listBean);
                                dates.add(couponAdapterEntity);
                            }
                            // A page-0 response replaces the whole list and any later page is
                            // appended. The server's end flag decides whether load-more stays
                            // available.
                            updateAdapter(couponAdapter, dates, pageIndex == 0, couponEntity.isIsEnd());
                        }
                        couponAdapter.isUseEmpty(true);
                        headerLayout.refreshComplete();
                    }
                });
            }
        });
    }

    public final void reloadFirstPage() {
        pageIndex = 0;
        requestCoupons(pageIndex, pageSize);
    }


    public final <T, K extends BaseViewHolder> void updateAdapter(BaseQuickAdapter<T, K> adapter, List<T> data, boolean isRefresh, boolean isEnd) {
        // Incremented before the data is applied, so the next load-more asks for the following
        // page even when this response held no rows.
        pageIndex++;

        int size = 0;
        if (data != null && !data.isEmpty()) {
            size = data.size();
        }

        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            // An empty later page adds nothing, but it still reaches the end or complete step
            // below, so the load-more footer leaves its loading state.
            if (size > 0) {
                adapter.addData(data);
            }
        }

        if (isEnd) {
            // false is passed as the gone flag, so the end-of-list footer stays shown instead of
            // being removed.
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }


    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);

        // Buying or changing a caption card and using a coupon each reload from page 0, so the
        // list reflects the new state.
        if (event.getEventType() == BaseEvent.EventType.PAY_BUY_CAPTION_CARD_SUCCEED
                || event.getEventType() == BaseEvent.EventType.PAY_CHANGE_CAPTION_CARD_SUCCEED) {
            reloadFirstPage();
            return;
        }

        if (event.getEventType() == BaseEvent.EventType.PAY_USE_COUPON_SUCCEED) {
            reloadFirstPage();
        }
    }
}
