/*
 * Connects RechargeActivity's layout views to its public fields and routes clicks on seven views
 * to its onClick, then undoes all of it in unbind. The constructor looks up each id under source,
 * failing with ButterKnife's required-view error if the layout lacks it. It keeps each clickable
 * view in a field so that unbind can remove that view's listener. RechargeActivity gets this
 * object from ButterKnife.bind(this) in initWidgets and calls unbind in onDestroy, after which its
 * view fields are null.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; it is set to null by unbind, which is how a second unbind
     * is detected.
     */
    public RechargeActivity target;

    /**
     * Kept only so unbind can clear these views' listeners; clLogin, clAlipay, clSubscribe, clPay
     * and clProtocol have no matching field in the activity.
     */
    public View viewClPay;
    public View viewIvBack;
    public View viewClLogin;

    public View viewIvBackgroundFirst;
    public View viewClProtocol;
    public View viewClAlipay;
    public View viewClSubscribe;

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method in the error thrown when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable runs on the main
        // thread, so a double tap reaches onClick once; every listener here forwards the view to
        // the same onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType combines the lookup with a cast to the given class.
        target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tvMyBalance, "field 'tvMyBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBackgroundFirst, "field 'ivBackgroundFirst' and method 'onClick'");
        target.ivBackgroundFirst = Utils.castView(view, R.id.ivBackgroundFirst, "field 'ivBackgroundFirst'", ImageView.class);
        viewIvBackgroundFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAmountFirst = Utils.findRequiredViewAsType(source, R.id.tvAmountFirst, "field 'tvAmountFirst'", TextView.class);
        target.tvYuanFirst = Utils.findRequiredViewAsType(source, R.id.tvYuanFirst, "field 'tvYuanFirst'", TextView.class);
        target.tvTipFirst = Utils.findRequiredViewAsType(source, R.id.tvTipFirst, "field 'tvTipFirst'", TextView.class);
        target.ivAlipaySelection = Utils.findRequiredViewAsType(source, R.id.ivAlipaySelection, "field 'ivAlipaySelection'", ImageView.class);
        target.ivClauseSelection = Utils.findRequiredViewAsType(source, R.id.ivClauseSelection, "field 'ivClauseSelection'", ImageView.class);
        target.ivWechatSelection = Utils.findRequiredViewAsType(source, R.id.ivWechatSelection, "field 'ivWechatSelection'", ImageView.class);
        target.rvAmount = Utils.findRequiredViewAsType(source, R.id.rvAmount, "field 'rvAmount'", RecyclerView.class);
        target.clFirst = Utils.findRequiredViewAsType(source, R.id.clFirst, "field 'clFirst'", ConstraintLayout.class);
        // These views are bound only for clicks, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.clLogin, "method 'onClick'");
        viewClLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clAlipay, "method 'onClick'");
        viewClAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clSubscribe, "method 'onClick'");
        viewClSubscribe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clPay, "method 'onClick'");
        viewClPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clProtocol, "method 'onClick'");
        viewClProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        // A second unbind throws here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields are null, which renderProducts tests
        // through clFirst.
        target.ivBack = null;
        target.tvMyBalance = null;
        target.ivBackgroundFirst = null;
        target.tvAmountFirst = null;
        target.tvYuanFirst = null;
        target.tvTipFirst = null;
        target.ivAlipaySelection = null;
        target.ivClauseSelection = null;
        target.ivWechatSelection = null;
        target.rvAmount = null;
        target.clFirst = null;

        // Removing each listener drops that anonymous listener's reference to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvBackgroundFirst.setOnClickListener(null);
        viewIvBackgroundFirst = null;
        viewClLogin.setOnClickListener(null);
        viewClLogin = null;
        viewClAlipay.setOnClickListener(null);
        viewClAlipay = null;
        viewClSubscribe.setOnClickListener(null);
        viewClSubscribe = null;
        viewClPay.setOnClickListener(null);
        viewClPay = null;
        viewClProtocol.setOnClickListener(null);
        viewClProtocol = null;
    }
}
