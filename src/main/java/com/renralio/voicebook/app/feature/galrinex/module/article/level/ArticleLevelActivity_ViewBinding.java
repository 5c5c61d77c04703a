/*
 * Wires the activity layout's views into ArticleLevelActivity's fields and routes back-button taps
 * to its onViewClicked, then undoes this on unbind. The constructor looks up each required view by
 * id, which fails if the view is missing or of the wrong type. It keeps the back view so its
 * listener can be removed later. unbind may run once; a second call throws because target is
 * already cleared.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;

public class ArticleLevelActivity_ViewBinding implements Unbinder {
    public ArticleLevelActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    public View backView;

    @UiThread
    public ArticleLevelActivity_ViewBinding(final ArticleLevelActivity target, View source) {
        this.target = target;

        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.wordType = Utils.findRequiredViewAsType(source, R.id.word_type, "field 'wordType'", TextView.class);
        target.wordTypeTips = Utils.findRequiredViewAsType(source, R.id.word_type_tips, "field 'wordTypeTips'", TextView.class);
        // The description string names both the field and the method, so a lookup failure reports
        // both bindings.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // A debouncing listener ignores taps that follow each other too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleLevelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail with the exception above.
        this.target = null;

        target.ivBackground = null;
        target.wordType = null;
        target.wordTypeTips = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.appbar = null;
        target.rv = null;

        // Detaching the listener stops the view from calling back into the released activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
