package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Binds ShoppingRefundDetailsActivity's views and routes clicks on close, copy and the three bottom
 * buttons to onViewClicked.
 */
public class ShoppingRefundDetailsActivity_ViewBinding implements Unbinder {
    public ShoppingRefundDetailsActivity target;
    public View[] clicked = new View[5];

    @UiThread
    public ShoppingRefundDetailsActivity_ViewBinding(final ShoppingRefundDetailsActivity target, View source) {
        this.target = target;

        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", LinearLayout.class);
        target.llLogistics = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'llLogistics'", LinearLayout.class);
        target.llReturnPolicy = Utils.findRequiredViewAsType(source, R.id.ll_return_policy, "field 'llReturnPolicy'", LinearLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.rlRefundTime = Utils.findRequiredViewAsType(source, R.id.rl_refund_time, "field 'rlRefundTime'", RelativeLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvApplicationTime = Utils.findRequiredViewAsType(source, R.id.tv_application_time, "field 'tvApplicationTime'", TextView.class);
        target.tvCourierCompany = Utils.findRequiredViewAsType(source, R.id.tv_courier_company, "field 'tvCourierCompany'", TextView.class);
        target.tvLogisticsId = Utils.findRequiredViewAsType(source, R.id.tv_logistics_id, "field 'tvLogisticsId'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNext01 = Utils.findRequiredViewAsType(source, R.id.tv_next01, "field 'tvNext01'", TextView.class);
        target.tvNext02 = Utils.findRequiredViewAsType(source, R.id.tv_next02, "field 'tvNext02'", TextView.class);
        target.tvNext03 = Utils.findRequiredViewAsType(source, R.id.tv_next03, "field 'tvNext03'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvReasonReturn = Utils.findRequiredViewAsType(source, R.id.tv_reason_return, "field 'tvReasonReturn'", TextView.class);
        target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
        target.tvReturnPolicy = Utils.findRequiredViewAsType(source, R.id.tv_return_policy, "field 'tvReturnPolicy'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvTypeContent = Utils.findRequiredViewAsType(source, R.id.tv_type_content, "field 'tvTypeContent'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        int[] ids = {R.id.iv_close, R.id.tv_next01, R.id.tv_next02, R.id.tv_next03, R.id.tv_copy};
        for (int k = 0; k < ids.length; k++) {
            View view = Utils.findRequiredView(source, ids[k], "method 'onViewClicked'");
            clicked[k] = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingRefundDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAddress = null;
        target.llBottom = null;
        target.llImg = null;
        target.llLogistics = null;
        target.llReturnPolicy = null;
        target.recycler = null;
        target.rlRefundTime = null;
        target.tvAddress = null;
        target.tvApplicationTime = null;
        target.tvCourierCompany = null;
        target.tvLogisticsId = null;
        target.tvMoney = null;
        target.tvName = null;
        target.tvNext01 = null;
        target.tvNext02 = null;
        target.tvNext03 = null;
        target.tvReason = null;
        target.tvReasonReturn = null;
        target.tvRefundTime = null;
        target.tvReturnPolicy = null;
        target.tvType = null;
        target.tvTypeContent = null;
        target.tvTitle = null;

        for (View view : clicked) {
            view.setOnClickListener(null);
        }
        clicked = null;
    }
}
