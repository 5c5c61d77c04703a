/*
 * Connects WordLevelActivity's view fields to the views inside a given root view and routes
 * back-button clicks to onViewClicked. The constructor looks up each required id and casts it to
 * the field's type; ButterKnife's Utils throws when an id is missing or has the wrong type. unbind
 * reverses this by clearing every field and the click listener, and a second unbind call throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.level;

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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renralio.voicebook.R;

public class WordLevelActivity_ViewBinding implements Unbinder {
  public WordLevelActivity target;

  /**
   * Keeps the back view so unbind can remove the click listener it set.
   */
  public View ivBackView;

  @UiThread
  public WordLevelActivity_ViewBinding(final WordLevelActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    // The view is looked up first and cast separately, because the uncast view is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back_spl, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back_spl, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been delivered,
    // so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cToolbar = Utils.findRequiredViewAsType(source, R.id.cToolbar, "field 'cToolbar'", CollapsingToolbarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.wordType = Utils.findRequiredViewAsType(source, R.id.word_type, "field 'wordType'", TextView.class);
    target.wordTypeTips = Utils.findRequiredViewAsType(source, R.id.word_type_tips, "field 'wordTypeTips'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appbar'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordLevelActivity target = this.target;
    // A null target means unbind already ran, so a second call fails rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivBack = null;
    target.cToolbar = null;
    target.rv = null;
    target.wordType = null;
    target.wordTypeTips = null;
    target.appbar = null;
    target.tvTitle = null;

    // Removing the listener stops the view from holding a reference to the activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
