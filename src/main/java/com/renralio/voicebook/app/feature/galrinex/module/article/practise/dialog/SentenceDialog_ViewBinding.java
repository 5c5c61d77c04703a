/*
 * Connects a SentenceDialog to its inflated layout: it finds the PinyinText and the two icons,
 * assigns them to the dialog's fields and sends taps on the icons to onViewClicked. unbind clears
 * those fields and listeners and throws if called a second time.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class SentenceDialog_ViewBinding implements Unbinder {
  public SentenceDialog target;

  public View cancelView;

  public View playView;

  @UiThread
  public SentenceDialog_ViewBinding(final SentenceDialog target, View source) {
    this.target = target;

    View view;
    // The PinyinText has no click handler, so no view for it is kept for unbind.
    target.pinYinText = Utils.findRequiredViewAsType(source, R.id.pinyin_text, "field 'pinYinText'", PinyinText.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // Kept so unbind can remove this listener after the dialog's field is cleared.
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
    // Both icons share onViewClicked, which tells them apart by view id.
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
    SentenceDialog target = this.target;
    // target becomes null on the first unbind, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinYinText = null;
    target.ivCancel = null;
    target.ivPlay = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
