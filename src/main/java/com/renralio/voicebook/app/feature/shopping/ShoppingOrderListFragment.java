package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingOrderListAdapter;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单的一页：按状态（"" 为全部，AFTER_SALE 为售后）列出订单。点订单进详情（也在那里支付），
 * 确认收货、取消订单后刷新本页，查看物流进物流页。
 */
public class ShoppingOrderListFragment extends LazyFragment {
    public static final String KEY_STATUS = "status";

    public String status = "";
    public RecyclerView rvOrders;
    public TextView tvEmpty;
    public final List<OrderListEntity.OrderListInfo> orders = new ArrayList<>();
    public ShoppingOrderListAdapter adapter;

    public static ShoppingOrderListFragment newInstance(String status) {
        ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_order_list;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            status = getArguments().getString(KEY_STATUS, "");
        }
        rvOrders = view.findViewById(R.id.rv_orders);
        tvEmpty = view.findViewById(R.id.tv_empty);
        adapter = new ShoppingOrderListAdapter(getContext(), orders);
        adapter.setOnOrderActionListener(this::onOrderAction);
        rvOrders.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrders.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            loadOrders();
        }
    }

    public final void loadOrders() {
        OrderApi.getOrderList(status, (code, msg, data) -> ThreadUtils.runOnMainThread(() -> {
            if (!isAdded()) {
                return;
            }
            if (code != 0) {
                ToastUtils.postShortToast(msg);
                return;
            }
            OrderListEntity entity = JSON.parseObject(data.toString(), OrderListEntity.class);
            orders.clear();
            if (entity != null && entity.getList() != null) {
                orders.addAll(entity.getList());
            }
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }

    /**
     * actionType: 0 item, 1 pay, 2 confirm receipt, 3 logistics, 5 cancel (see ShoppingOrderListAdapter).
     */
    public final void onOrderAction(int position, int actionType) {
        OrderListEntity.OrderListInfo order = orders.get(position);
        switch (actionType) {
            case 2:
                OrderApi.confirmReceipt(order.getOrderId(), (code, msg, data) -> afterChange(code, msg, "已确认收货"));
                break;
            case 5:
                OrderApi.cancelOrder(order.getOrderId(), (code, msg, data) -> afterChange(code, msg, "订单已取消"));
                break;
            case 3: {
                Intent intent = new Intent(getContext(), ShoppingLogisticsActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent(getContext(), ShoppingOrderDetailsActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                startActivity(intent);
                break;
            }
        }
    }

    public final void afterChange(int code, String msg, String done) {
        ToastUtils.postShortToast(code == 0 ? done : msg);
        if (code == 0) {
            ThreadUtils.runOnMainThread(this::loadOrders);
        }
    }
}
