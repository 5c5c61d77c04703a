/*
 * Connects a RankingActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. For the five clickable images it also keeps the view and
 * installs a debouncing listener that forwards the click to onViewClicked. unbind reverses this:
 * it clears the activity's fields, removes those listeners and drops the references, and it can
 * run only once per binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;

public class RankingActivity_ViewBinding implements Unbinder {
    public RankingActivity target;

    /**
     * The clickable views are held here separately, so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    public View viewIvBack;

    public View viewIvShare;

    public View viewIvNextLevel;

    public View viewIvScoreDetail;

    public View viewIvGameAgain;

    @UiThread
    public RankingActivity_ViewBinding(final RankingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method from the description string, when
        // the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the view's type and reports the field name on a mismatch.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewIvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are found and type-checked in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_score_detail, "field 'ivScoreDetail' and method 'onViewClicked'");
        target.ivScoreDetail = Utils.castView(view, R.id.iv_score_detail, "field 'ivScoreDetail'", ImageView.class);
        viewIvScoreDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_level, "field 'ivNextLevel' and method 'onViewClicked'");
        target.ivNextLevel = Utils.castView(view, R.id.iv_next_level, "field 'ivNextLevel'", ImageView.class);
        viewIvNextLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_game_again, "field 'ivGameAgain' and method 'onViewClicked'");
        target.ivGameAgain = Utils.castView(view, R.id.iv_game_again, "field 'ivGameAgain'", ImageView.class);
        viewIvGameAgain = view;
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
        RankingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivShare = null;
        target.tvTitle = null;
        target.tab = null;
        target.vp = null;
        target.ivBackground = null;
        target.tvScore = null;
        target.tvPercent = null;
        target.ivScoreDetail = null;
        target.ivNextLevel = null;
        target.ivGameAgain = null;

        // Listeners are removed before the stored views are released, so these views no longer
        // point back at the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvScoreDetail.setOnClickListener(null);
        viewIvScoreDetail = null;
        viewIvNextLevel.setOnClickListener(null);
        viewIvNextLevel = null;
        viewIvGameAgain.setOnClickListener(null);
        viewIvGameAgain = null;

    }
}
