/*
 * Binds CardGuideActivity's views. The constructor looks up each required view by id, assigns it
 * to the activity's fields, and wires the close button and the owned-card panel to onViewClicked
 * through ButterKnife's debouncing listener. unbind reverses this, clearing every field and both
 * listeners. The two click views are kept in fields so that unbind can detach them.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CardGuideActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind. A null value marks the binding as already
     * cleared.
     */
    public CardGuideActivity target;

    public View cardView;
    public View closeView;

    @UiThread
    public CardGuideActivity_ViewBinding(CardGuideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.rvCards = Utils.findRequiredViewAsType(source, R.id.rvCards, "field 'rvCards'", RecyclerView.class);
        target.tvPurchaseGuide = Utils.findRequiredViewAsType(source, R.id.tv_purchase_guide, "field 'tvPurchaseGuide'", TextView.class);
        target.tvCurrentBrief = Utils.findRequiredViewAsType(source, R.id.tv_current_brief, "field 'tvCurrentBrief'", TextView.class);
        target.ivCurrentCard = Utils.findRequiredViewAsType(source, R.id.iv_current_card, "field 'ivCurrentCard'", ImageView.class);
        target.tvCurrentCardName = Utils.findRequiredViewAsType(source, R.id.tv_current_card_name, "field 'tvCurrentCardName'", TextView.class);
        target.tvCurrentCardRights = Utils.findRequiredViewAsType(source, R.id.tv_current_card_rights, "field 'tvCurrentCardRights'", TextView.class);
        // The owned-card panel is both a field and a click target. It is looked up once, kept in
        // cardView for unbind, and then cast.
        cardView = Utils.findRequiredView(source, R.id.cl_current_card, "field 'clCurrentCard' and method 'onViewClicked'");
        target.clCurrentCard = Utils.castView(cardView,R.id.cl_current_card, "field 'clCurrentCard'", ConstraintLayout.class);
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap opens the upgrade page only once.
        cardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvTitleUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_title_upgrade, "field 'tvTitleUpgrade'", TextView.class);
        target.rlUpgradeGuide = Utils.findRequiredViewAsType(source, R.id.rl_upgrade_guide, "field 'rlUpgradeGuide'", RelativeLayout.class);
        
        target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);

        // The close button is only a click target and has no field.
        closeView = Utils.findRequiredView(source, R.id.cl_close, "method 'onViewClicked'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        CardGuideActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rvCards = null;
        target.tvPurchaseGuide = null;
        target.tvCurrentBrief = null;
        target.ivCurrentCard = null;
        target.tvCurrentCardName = null;
        target.tvCurrentCardRights = null;
        target.clCurrentCard = null;
        target.tvTitleUpgrade = null;
        target.rlUpgradeGuide = null;
        target.tvExpireTime = null;

        // The listeners are removed so the views no longer refer to the activity through them.
        cardView.setOnClickListener(null);
        cardView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
