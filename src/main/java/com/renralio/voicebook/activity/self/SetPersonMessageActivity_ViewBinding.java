/*
 * Connects SetPersonMessageActivity's annotated fields to views in its layout, routes clicks from
 * ten of them to onViewClicked, and undoes both in unbind. The constructor looks up each id with
 * ButterKnife's Utils helpers. These throw when a required view is missing or has the wrong type,
 * and the error names the field from the description string. Clickable views are also kept in
 * private fields: unbind nulls the activity's own fields first and still needs the views
 * afterwards to detach their listeners.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SetPersonMessageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    private SetPersonMessageActivity target;

    /**
     * Each holds a view that received a click listener, so unbind can clear that listener. Each is
     * nulled once its listener is cleared.
     */
    private View identityOneView;
    private View identityTwoView;
    private View identityThreeView;
    private View identityFourView;
    private View identityFiveView;
    private View chooseOnceMoreView;
    private View hearObstacleView;
    private View hearNormalView;
    private View showView;
    private View backView;

    /**
     * source is the view tree searched for each id; any missing id throws during binding.
     */
    public SetPersonMessageActivity_ViewBinding(SetPersonMessageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the lookup and the cast, for views that need no
        // listener.
        target.llChooseFirst = Utils.findRequiredViewAsType(source, R.id.ll_choose_first, "field 'llChooseFirst'", LinearLayout.class);
        // Reused for each clickable view: it is looked up, cast into the activity field,
        // remembered in its private field, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_identity_one, "field 'tvIdentityOne' and method 'onViewClicked'");
        target.tvIdentityOne = Utils.castView(view, R.id.tv_identity_one, "field 'tvIdentityOne'", TextView.class);
        identityOneView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a rapid double tap reaches onViewClicked once. That gate is shared by all such
        // listeners. The listener also keeps a reference to the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_identity_two, "field 'tvIdentityTwo' and method 'onViewClicked'");
        target.tvIdentityTwo = Utils.castView(view, R.id.tv_identity_two, "field 'tvIdentityTwo'", TextView.class);
        identityTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_identity_three, "field 'tvIdentityThree' and method 'onViewClicked'");
        target.tvIdentityThree = Utils.castView(view, R.id.tv_identity_three, "field 'tvIdentityThree'", TextView.class);
        identityThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_identity_four, "field 'tvIdentityFour' and method 'onViewClicked'");
        target.tvIdentityFour = Utils.castView(view, R.id.tv_identity_four, "field 'tvIdentityFour'", TextView.class);
        identityFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_identity_five, "field 'tvIdentityFive' and method 'onViewClicked'");
        target.tvIdentityFive = Utils.castView(view, R.id.tv_identity_five, "field 'tvIdentityFive'", TextView.class);
        identityFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlSure, llChooseSecond, ivHide and view get fields only; clicks on them are not routed.
        target.rlSure = Utils.findRequiredViewAsType(source, R.id.rl_sure, "field 'rlSure'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_choose_once_more, "field 'tvChooseOnceMore' and method 'onViewClicked'");
        target.tvChooseOnceMore = Utils.castView(view, R.id.tv_choose_once_more, "field 'tvChooseOnceMore'", TextView.class);
        chooseOnceMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llChooseSecond = Utils.findRequiredViewAsType(source, R.id.ll_choose_second, "field 'llChooseSecond'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_hear_obstacle, "field 'tvHearObstacle' and method 'onViewClicked'");
        target.tvHearObstacle = Utils.castView(view, R.id.tv_hear_obstacle, "field 'tvHearObstacle'", TextView.class);
        hearObstacleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view= Utils.findRequiredView(source, R.id.tv_hear_normal, "field 'tvHearNormal' and method 'onViewClicked'");
        target.tvHearNormal = Utils.castView(view, R.id.tv_hear_normal, "field 'tvHearNormal'", TextView.class);
        hearNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivHide =  Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
        view =  Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
        target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
        showView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_back is bound and clickable even while hidden; the activity shows it only when
        // sourceFlag is 1.
        view =  Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack =  Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A plain View lookup with no cast, since the field type is View.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    }

    /**
     * A second call throws IllegalStateException because target is already null. Fields on the
     * activity are cleared first, then each stored view loses its listener, which drops that
     * listener's reference to the activity.
     */
    @Override
    public void unbind() {
        SetPersonMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so a failure partway through still leaves the binding marked
        // as released.
        this.target = null;

        target.llChooseFirst = null;
        target.tvIdentityOne = null;
        target.tvIdentityTwo = null;
        target.tvIdentityThree = null;
        target.tvIdentityFour = null;
        target.tvIdentityFive = null;
        target.rlSure = null;
        target.tvChooseOnceMore = null;
        target.llChooseSecond = null;
        target.tvHearObstacle = null;
        target.tvHearNormal = null;
        target.ivHide = null;
        target.ivShow = null;
        target.llBack = null;
        target.view = null;
        // Uses the private copies because the matching activity fields were just set to null.
        identityOneView.setOnClickListener(null);
        identityOneView = null;
        identityTwoView.setOnClickListener(null);
        identityTwoView = null;
        identityThreeView.setOnClickListener(null);
        identityThreeView = null;
        identityFourView.setOnClickListener(null);
        identityFourView = null;
        identityFiveView.setOnClickListener(null);
        identityFiveView = null;
        chooseOnceMoreView.setOnClickListener(null);
        chooseOnceMoreView = null;
        hearObstacleView.setOnClickListener(null);
        hearObstacleView = null;
        hearNormalView.setOnClickListener(null);
        hearNormalView = null;
        showView.setOnClickListener(null);
        showView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
