/*
 * Connects MyVipActivity's views to its fields and sends clicks on five of them to its
 * onViewClicked methods, in the style of ButterKnife's generated binding code. The constructor
 * looks up each view by id inside the source view, casts it and assigns it to the activity. It
 * attaches click listeners to the two indicator buttons, the two payment rows and the back area.
 * Those five views are also kept in private fields so that unbind can later detach their
 * listeners. unbind may run only once: it nulls the activity's view fields and the kept views.
 */
package com.renralio.voicebook.activity.self;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MyVipActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null means the binding has already been cleared.
     */
    private MyVipActivity target;

    /**
     * Each view that gets a listener is kept here, including the back area that has no field on
     * the activity, so unbind can still reach it.
     */
    private View viewIndicatorOne;

    private View viewIndicatorTwo;

    private View viewWxPay;

    private View viewAliPay;

    private View viewBack;

    public MyVipActivity_ViewBinding(final MyVipActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text only names the field in that error.
        target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
        target.vpVipPage = Utils.findRequiredViewAsType(source, R.id.vp_vip_page, "field 'vpVipPage'", ViewPager.class);
        // Fetched once as a plain View so that one reference serves both the typed field set below
        // and the click listener.
        viewIndicatorOne = Utils.findRequiredView(source, R.id.ib_indicator_one, "field 'ibIndicatorOne' and method 'onViewClicked'");
        target.ibIndicatorOne = Utils.castView(viewIndicatorOne, R.id.ib_indicator_one, "field 'ibIndicatorOne'", ImageButton.class);
        // The debouncing listener filters rapid repeated taps, and the tapped view is passed on so
        // the activity can tell which control was hit.
        viewIndicatorOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewIndicatorTwo = Utils.findRequiredView(source, R.id.ib_indicator_two, "field 'ibIndicatorTwo' and method 'onViewClicked'");
        target.ibIndicatorTwo = Utils.castView(viewIndicatorTwo, R.id.ib_indicator_two, "field 'ibIndicatorTwo'", ImageButton.class);
        viewIndicatorTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llVpIndicator = Utils.findRequiredViewAsType(source, R.id.ll_vp_indicator, "field 'llVpIndicator'", LinearLayout.class);
        target.rlVpContainer = Utils.findRequiredViewAsType(source, R.id.rl_vp_container, "field 'rlVpContainer'", RelativeLayout.class);
        target.ivWxPay = Utils.findRequiredViewAsType(source, R.id.iv_wx_pay, "field 'ivWxPay'", ImageView.class);
        target.ivWxPayLogo = Utils.findRequiredViewAsType(source, R.id.iv_wx_pay_logo, "field 'ivWxPayLogo'", ImageView.class);
        // Payment rows are bound the same way as the indicators, so each row is clickable and also
        // reachable as a field.
        viewWxPay = Utils.findRequiredView(source, R.id.rl_wx_pay, "field 'rlWxPay' and method 'onViewClicked'");
        target.rlWxPay = Utils.castView(viewWxPay, R.id.rl_wx_pay, "field 'rlWxPay'", RelativeLayout.class);
        viewWxPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'ivAliPay'", ImageView.class);
        target.ivAliPayLogo = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay_logo, "field 'ivAliPayLogo'", ImageView.class);
        viewAliPay = Utils.findRequiredView(source, R.id.rl_ali_pay, "field 'rlAliPay' and method 'onViewClicked'");
        target.rlAliPay = Utils.castView(viewAliPay, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
        viewAliPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back area only needs a method, so it is not cast or stored on the activity, and it
        // calls the no-argument overload instead of the one that takes the view.
        viewBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyVipActivity target = this.target;
        // A second call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields this constructor assigned are cleared; the activity must not use them after
        // unbind.
        target.tvVipTitle = null;
        target.vpVipPage = null;
        target.ibIndicatorOne = null;
        target.ibIndicatorTwo = null;
        target.llVpIndicator = null;
        target.rlVpContainer = null;
        target.ivWxPay = null;
        target.ivWxPayLogo = null;
        target.rlWxPay = null;
        target.ivAliPay = null;
        target.ivAliPayLogo = null;
        target.rlAliPay = null;
        target.tvTitle = null;

        // Removing the listeners drops the views' references to the anonymous listeners, each of
        // which holds the activity.
        viewIndicatorOne.setOnClickListener(null);
        viewIndicatorOne = null;
        viewIndicatorTwo.setOnClickListener(null);
        viewIndicatorTwo = null;
        viewWxPay.setOnClickListener(null);
        viewWxPay = null;
        viewAliPay.setOnClickListener(null);
        viewAliPay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
