/*
 * Shows a popup announcing a received coupon. setupViews builds the list and a fixed title,
 * setupListeners handles item taps, and loadData fills the list from a CouponEntity read from the
 * arguments under "key_data". When the arguments, the entity or its list are missing or empty, the
 * dialog closes itself rather than showing an empty list. Tapping a coupon opens the coupon list
 * screen and closes the dialog; the close icon only closes it.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.payv2.adapter.CouponAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;

import app.pay2.PayNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得优惠券提示弹窗
 */
public class ReceiveCouponDialog extends BaseDialogFragment {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv)
    public RecyclerView rv;
    public CouponAdapter adapter;
    @Override
    public Object getContentView() {
        return R.layout.dialog_receive_coupon;
    }

    @Override
    public void setupViews() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CouponAdapter(null);
        rv.setAdapter(adapter);
        tvTitle.setText("恭喜您获得一张优惠券!");
    }

    @Override
    public void setupListeners() {
        // Uses the adapter created in setupViews, so setupViews must run first or this call fails
        // on null.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayNavigator.openCouponList(getActivity());
                dismissAllowingStateLoss();
            }
        });
    }

    @OnClick(R.id.img_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public int getWidth() {
        // 90% of the screen width, truncated: a screen 1080 px wide gives 972 px.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void loadData() {
        if (getArguments() != null){
            CouponEntity couponEntity = (CouponEntity) getArguments().getSerializable("key_data");
            // If any check fails, including an adapter that has not been created yet, the dialog
            // is dismissed.
            if (couponEntity != null && couponEntity.getList() != null && !couponEntity.getList().isEmpty() && adapter != null) {
                List<CouponAdapterEntity> list = new ArrayList<>();
                for (CouponEntity.ListBean listBean : couponEntity.getList()) {
                    // Each coupon is wrapped as a CouponAdapterEntity with the value 5; the
                    // expired list wraps its coupons the same way with 2.
                    list.add(new CouponAdapterEntity(5, listBean));
                }
                adapter.setNewData(list);
            }else {
                dismissAllowingStateLoss();
            }
        }else {
            dismissAllowingStateLoss();
        }

    }
}
