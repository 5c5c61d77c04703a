/*
 * Connects MyCoinActivity's view fields and click handlers to the views under a given root, and
 * undoes that wiring in unbind. The constructor finds each view by id, checks its type and assigns
 * it directly into the activity. It also attaches click listeners that forward to the activity's
 * two onViewClicked overloads. Views that carry listeners are kept in fields here so unbind can
 * detach them. unbind then sets the activity's view fields to null, and it can succeed only once.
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

public class MyCoinActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MyCoinActivity target;

    private View viewIndicatorOne;
    private View viewIndicatorTwo;
    private View viewInviteFriend;
    private View viewBack;

    public MyCoinActivity_ViewBinding(MyCoinActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted text names the field in that error.
        target.tvMyGoldCoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_my_gold_coin_number,
                "field 'tvMyGoldCoinNumber'", TextView.class);
        target.vpGoldCoinGetAndUse = Utils.findRequiredViewAsType(source, R.id.vp_gold_coin_get_and_use,
                "field 'vpGoldCoinGetAndUse'", ViewPager.class);
        // Fetched untyped first because this view is both a field and a click source.
        View indicatorOneView = Utils.findRequiredView(source, R.id.ib_indicator_one,
                "field 'ibIndicatorOne' and method 'onViewClicked'");
        target.ibIndicatorOne = Utils.castView(indicatorOneView, R.id.ib_indicator_one, "field 'ibIndicatorOne'",
                ImageButton.class);
        viewIndicatorOne = indicatorOneView;
        // The debouncing listener collapses clicks that arrive in quick succession into a single
        // call.
        indicatorOneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View indicatorTwoView = Utils.findRequiredView(source, R.id.ib_indicator_two,
                "field 'ibIndicatorTwo' and method 'onViewClicked'");
        target.ibIndicatorTwo = Utils.castView(indicatorTwoView,
                R.id.ib_indicator_two, "field 'ibIndicatorTwo'", ImageButton.class);
        viewIndicatorTwo = indicatorTwoView;
        indicatorTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llVpIndicator = Utils.findRequiredViewAsType(source, R.id.ll_vp_indicator, "field 'llVpIndicator'",
                LinearLayout.class);
        target.rlVpContainer = Utils.findRequiredViewAsType(source, R.id.rl_vp_container, "field 'rlVpContainer'",
                RelativeLayout.class);
        target.ivInviteFriendGetCoin = Utils.findRequiredViewAsType(source, R.id.iv_invite_friend_get_coin,
                "field 'ivInviteFriendGetCoin'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // The invite and back rows have no field and are bound only for their clicks.
        viewInviteFriend = Utils.findRequiredView(source, R.id.ll_invite_friend, "method 'onViewClicked'");
        viewInviteFriend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        viewBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back row uses the no-argument overload. The other three views use the View
                // overload, which switches on the clicked id.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyCoinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second call throws instead of silently nulling again.
        this.target = null;

        target.tvMyGoldCoinNumber = null;
        target.vpGoldCoinGetAndUse = null;
        target.ibIndicatorOne = null;
        target.ibIndicatorTwo = null;
        target.llVpIndicator = null;
        target.rlVpContainer = null;
        target.ivInviteFriendGetCoin = null;
        target.tvTitle = null;

        // Removing the listeners stops these views from keeping a reference to the activity after
        // unbind.
        viewIndicatorOne.setOnClickListener(null);
        viewIndicatorOne = null;
        viewIndicatorTwo.setOnClickListener(null);
        viewIndicatorTwo = null;
        viewInviteFriend.setOnClickListener(null);
        viewInviteFriend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
