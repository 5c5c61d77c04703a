/*
 * Wires the refund screen's views to the activity. The constructor looks up seven required views
 * by id into the activity's fields and routes clicks on the back, reason and submit views to
 * onViewClicked through debouncing listeners. unbind reverses every step and may run only once.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.renralio.voicebook.R;

public class ShoppingApplyRefundActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already cleared.
     */
    public ShoppingApplyRefundActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    public View viewBack;
    public View viewReason;
    public View viewSubmit;

    @UiThread
    public ShoppingApplyRefundActivity_ViewBinding(final ShoppingApplyRefundActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type, so the layout must contain every view listed here.
        target.tvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_title, "field 'tvTabTitle'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recyclerImg'", RecyclerView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
        target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
        target.bsRoot = Utils.findRequiredViewAsType(source, R.id.bs_root, "field 'bsRoot'", BottomSheetLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // Debouncing drops clicks that arrive in quick succession, so a double tap on submit sends
        // one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reason, "method 'onViewClicked'");
        viewReason = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingApplyRefundActivity target = this.target;
        // A second call throws instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTabTitle = null;
        target.recycler = null;
        target.recyclerImg = null;
        target.tvReason = null;
        target.tvMoney2 = null;
        target.etNotes = null;
        target.bsRoot = null;

        // Clearing the listeners stops the views from keeping the activity reachable after unbind.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewReason.setOnClickListener(null);
        viewReason = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
