/*
 * Connects a CardActivity to its back button, two tab texts and pager, and sends clicks on the
 * first three to CardActivity.onClick. The three clickable views are kept in fields so that unbind
 * can remove their listeners after clearing the activity's fields.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.custem_view.NoScrollViewPager;

public class CardActivity_ViewBinding implements Unbinder {
    public CardActivity target;

    public View viewIvBack;

    public View viewTvBuy;

    public View viewTvBought;

    @UiThread
    public CardActivity_ViewBinding(final CardActivity target, View source) {
        this.target = target;

        View view;
        // The view is found first and cast afterwards, so the same instance both fills the field
        // and gets the listener; the message names both uses for error reports.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener filters rapid repeated clicks before passing one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        viewTvBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_bought, "field 'tvBought' and method 'onClick'");
        target.tvBought = Utils.castView(view, R.id.tv_bought, "field 'tvBought'", TextView.class);
        viewTvBought = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The pager has no click handler, so it is bound in one step and not kept for unbind.
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target nulled first, a second unbind throws before it reaches the view fields,
        // which are already null.
        this.target = null;

        target.ivBack = null;
        target.tvBuy = null;
        target.tvBought = null;
        target.vpMain = null;

        // The listeners hold the activity themselves, so removing them is what stops later clicks
        // from reaching onClick after unbind.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvBuy.setOnClickListener(null);
        viewTvBuy = null;
        viewTvBought.setOnClickListener(null);
        viewTvBought = null;
    }
}
