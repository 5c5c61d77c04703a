/*
 * Connects a CharacterDialog to its inflated layout: the constructor finds the pinyin and
 * character text views and the two icons, stores them in the dialog's fields and sends taps on
 * both icons to onViewClicked. unbind reverses this, clearing the fields and listeners, and may
 * run only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CharacterDialog_ViewBinding implements Unbinder {
  public CharacterDialog target;

  public View cancelView;

  public View playView;

  @UiThread
  public CharacterDialog_ViewBinding(final CharacterDialog target, View source) {
    this.target = target;

    View view;
    target.tvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'tvPinyin'", TextView.class);
    target.tvChar = Utils.findRequiredViewAsType(source, R.id.tv_char, "field 'tvChar'", TextView.class);
    // One lookup serves both the ivCancel field and its click listener; a missing id makes
    // findRequiredView throw rather than leave the field null.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // Kept here so unbind can detach the listener after the dialog's own field has been cleared.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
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
    CharacterDialog target = this.target;
    // The first unbind nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPinyin = null;
    target.tvChar = null;
    target.ivCancel = null;
    target.ivPlay = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
