/*
 * Wires a ConsumptionDialog to its layout. The constructor looks up each required view under
 * source, casts it to the field's widget type and stores it on the dialog. The upgrade, why-charge
 * and close texts also get debouncing click listeners that forward to the dialog's onClick, and
 * this binder keeps those three views so unbind can detach the listeners. unbind clears every
 * dialog field and listener and may run only once; a second call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ConsumptionDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses null here to tell that it
     * already ran.
     */
    public ConsumptionDialog target;

    /**
     * Kept only so unbind can remove the listener; the dialog's tvUpgradeCard holds the same view
     * cast to TextView.
     */
    public View upgradeCardView;

    public View whyChargeView;

    public View closeView;

    @UiThread
    public ConsumptionDialog_ViewBinding(final ConsumptionDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view is not of the given
        // class, and the quoted text names the field in that error, so a layout change breaks
        // binding at construction rather than at first use.
        target.ivCardName = Utils.findRequiredViewAsType(source, R.id.iv_card_name, "field 'ivCardName'", ImageView.class);
        target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
        target.tvDueTime = Utils.findRequiredViewAsType(source, R.id.tv_due_time, "field 'tvDueTime'", TextView.class);
        target.ivFreeBar = Utils.findRequiredViewAsType(source, R.id.iv_free_bar, "field 'ivFreeBar'", ImageView.class);
        target.tvFreeRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_free_remain_time, "field 'tvFreeRemainTime'", TextView.class);
        target.llFreeRemainTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_remain_time_set, "field 'llFreeRemainTimeSet'", LinearLayout.class);
        target.ivVipBar = Utils.findRequiredViewAsType(source, R.id.iv_vip_bar, "field 'ivVipBar'", ImageView.class);
        target.tvVipRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_remain_time, "field 'tvVipRemainTime'", TextView.class);
        target.tvVipRight = Utils.findRequiredViewAsType(source, R.id.tv_vip_right, "field 'tvVipRight'", TextView.class);
        // Clickable views are found untyped first, so the same View both receives the listener and
        // is cast into the dialog field.
        view = Utils.findRequiredView(source, R.id.tv_upgrade_card, "field 'tvUpgradeCard' and method 'onClick'");
        target.tvUpgradeCard = Utils.castView(view, R.id.tv_upgrade_card, "field 'tvUpgradeCard'", TextView.class);
        upgradeCardView = view;
        // The debouncing listener drops a click that arrives before an earlier one has been
        // handled, so a double tap reaches onClick once; onClick tells the three views apart by
        // the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_why_charge, "field 'tvWhyCharge' and method 'onClick'");
        target.tvWhyCharge = Utils.castView(view, R.id.tv_why_charge, "field 'tvWhyCharge'", TextView.class);
        whyChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llVipRemainTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_vip_remain_time_set, "field 'llVipRemainTimeSet'", LinearLayout.class);
        target.tvVipRemain = Utils.findRequiredViewAsType(source, R.id.tv_vip_remain, "field 'tvVipRemain'", TextView.class);
        target.llVipSet = Utils.findRequiredViewAsType(source, R.id.ll_vip_set, "field 'llVipSet'", LinearLayout.class);
        target.tvSendInfo = Utils.findRequiredViewAsType(source, R.id.tv_send_info, "field 'tvSendInfo'", TextView.class);
        target.llFreeSet = Utils.findRequiredViewAsType(source, R.id.ll_free_set, "field 'llFreeSet'", LinearLayout.class);
        target.tvBasicLevelTip = Utils.findRequiredViewAsType(source, R.id.tv_basic_level_tip, "field 'tvBasicLevelTip'", TextView.class);
        target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
        target.tvFreeDueTime = Utils.findRequiredViewAsType(source, R.id.tv_free_due_time, "field 'tvFreeDueTime'", TextView.class);
        target.tvFreeRemain = Utils.findRequiredViewAsType(source, R.id.tv_free_remain, "field 'tvFreeRemain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local so that the field can be cleared while the dialog's view
        // fields are still reachable.
        final ConsumptionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing first makes any later unbind throw, even if a step below fails.
        this.target = null;

        // After this, the dialog no longer holds the layout, and touching these fields gives
        // NullPointerException.
        target.ivCardName = null;
        target.tvVipType = null;
        target.tvDueTime = null;
        target.ivFreeBar = null;
        target.tvFreeRemainTime = null;
        target.llFreeRemainTimeSet = null;
        target.ivVipBar = null;
        target.tvVipRemainTime = null;
        target.tvVipRight = null;
        target.tvUpgradeCard = null;
        target.tvWhyCharge = null;
        target.tvClose = null;
        target.llVipRemainTimeSet = null;
        target.tvVipRemain = null;
        target.llVipSet = null;
        target.tvSendInfo = null;
        target.llFreeSet = null;
        target.tvBasicLevelTip = null;
        target.ivCard = null;
        target.tvFreeDueTime = null;
        target.tvFreeRemain = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures target and would keep the dialog reachable from the views.
        upgradeCardView.setOnClickListener(null);
        upgradeCardView = null;
        whyChargeView.setOnClickListener(null);
        whyChargeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
