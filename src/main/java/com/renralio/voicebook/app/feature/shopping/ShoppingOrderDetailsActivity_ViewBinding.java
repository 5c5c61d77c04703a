/*
 * ButterKnife binding for ShoppingOrderDetailsActivity: the constructor fills that activity's view
 * fields from the inflated layout and attaches click listeners, and unbind clears both. Eight
 * views send clicks to the activity's single onViewClicked method; the three tvNext views are also
 * stored as activity fields, while the other five are click targets only. Each clickable view is
 * also kept in a field of this class so unbind can detach its listener later.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ShoppingOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null marks the binding as already
     * released.
     */
    public ShoppingOrderDetailsActivity target;

    /**
     * Clickable views held only so unbind can remove their listeners; they are not part of the
     * activity's state.
     */
    public View viewNext01;
    public View viewNext02;
    public View viewNext03;
    /**
     * Holds the view found under R.id.llReturn; in this group the field names do not repeat the
     * ids they hold.
     */
    public View viewBack;
    public View viewPayWeiChat;
    public View viewPayQianbao;
    public View viewPayAlipay;
    public View viewAddress;

    /**
     * Must run on the main thread, as marked, because it reads views and sets listeners; source
     * must already contain the inflated layout.
     */
    @UiThread
    public ShoppingOrderDetailsActivity_ViewBinding(final ShoppingOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field if the id is absent or the
        // view has a different type, so any mismatch with the layout fails here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.llNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'llNotes'", LinearLayout.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.llNotesPay = Utils.findRequiredViewAsType(source, R.id.ll_notes_pay, "field 'llNotesPay'", LinearLayout.class);
        target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
        target.tvWXSelect = Utils.findRequiredViewAsType(source, R.id.tv_select_weiChat, "field 'tvWXSelect'", TextView.class);
        target.tvZFBSelect = Utils.findRequiredViewAsType(source, R.id.tv_select_alipay, "field 'tvZFBSelect'", TextView.class);
        target.tvQBSelect = Utils.findRequiredViewAsType(source, R.id.tv_select_qianbao, "field 'tvQBSelect'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Views that are both fields and click targets are found once as plain Views and then
        // cast, so the same object is stored in the field and given the listener; the description
        // string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tvNext01, "field 'tvNext01' and method 'onViewClicked'");
        target.tvNext01 = Utils.castView(view, R.id.tvNext01, "field 'tvNext01'", TextView.class);
        viewNext01 = view;
        // Every listener passes the tapped view itself, so the activity's single handler receives
        // that view and must tell the eight sources apart from it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext02, "field 'tvNext02' and method 'onViewClicked'");
        target.tvNext02 = Utils.castView(view, R.id.tvNext02, "field 'tvNext02'", TextView.class);
        viewNext02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext03, "field 'tvNext03' and method 'onViewClicked'");
        target.tvNext03 = Utils.castView(view, R.id.tvNext03, "field 'tvNext03'", TextView.class);
        viewNext03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Lookups go on after the tvNext group; their order only decides which missing view is
        // reported first.
        target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.tvOrderTypeTime = Utils.findRequiredViewAsType(source, R.id.tv_order_type_time, "field 'tvOrderTypeTime'", TextView.class);
        target.rlPayType = Utils.findRequiredViewAsType(source, R.id.rl_pay_type, "field 'rlPayType'", RelativeLayout.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        // Click-only views: no activity field is set, only the holder in this class that unbind
        // uses.
        view = Utils.findRequiredView(source, R.id.llReturn, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlWX, "method 'onViewClicked'");
        viewPayWeiChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlQB, "method 'onViewClicked'");
        viewPayQianbao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlZFB, "method 'onViewClicked'");
        viewPayAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clAddress, "method 'onViewClicked'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Undoes the constructor: fails if called twice, nulls every activity view field so the
     * activity no longer references the views, then removes each of the eight click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShoppingOrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling, so a repeated call throws even if the body below
        // stopped part way.
        this.target = null;

        target.tvTitle = null;
        target.tvName = null;
        target.tvAddress = null;
        target.recycler = null;
        target.tvOrderId = null;
        target.tvOrderTime = null;
        target.tvOrderType = null;
        target.tvTotalPrice = null;
        target.tvQuantity = null;
        target.tvCoupon = null;
        target.tvTotal = null;
        target.llNotes = null;
        target.tvNotes = null;
        target.llNotesPay = null;
        target.etNotes = null;
        target.tvWXSelect = null;
        target.tvZFBSelect = null;
        target.tvQBSelect = null;
        target.tvTime = null;
        target.tvNext01 = null;
        target.tvNext02 = null;
        target.tvNext03 = null;
        target.ivAddress = null;
        target.rlBottom = null;
        target.tvOrderTypeTime = null;
        target.rlPayType = null;
        target.tvPayType = null;

        // Listeners are removed from the views themselves, since each captures target and would
        // otherwise keep the activity reachable from the view tree.
        viewNext01.setOnClickListener(null);
        viewNext01 = null;
        viewNext02.setOnClickListener(null);
        viewNext02 = null;
        viewNext03.setOnClickListener(null);
        viewNext03 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPayWeiChat.setOnClickListener(null);
        viewPayWeiChat = null;
        viewPayQianbao.setOnClickListener(null);
        viewPayQianbao = null;
        viewPayAlipay.setOnClickListener(null);
        viewPayAlipay = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
    }
}
