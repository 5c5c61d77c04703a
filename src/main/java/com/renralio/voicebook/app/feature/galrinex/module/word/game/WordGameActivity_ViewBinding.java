/*
 * Finds WordGameActivity's four views in the source view and sends clicks on the stop and next
 * buttons to the activity's onViewClicked, through debouncing listeners that ignore repeated
 * clicks in quick succession. The two clickable views are kept so unbind can detach their
 * listeners after clearing the activity's view fields. unbind works once and throws on a second
 * call.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class WordGameActivity_ViewBinding implements Unbinder {
  private WordGameActivity target;

  private View stopClickView;

  private View nextClickView;

  @UiThread
  public WordGameActivity_ViewBinding(final WordGameActivity target, View source) {
    this.target = target;

    View view;
    target.pbTop = Utils.findRequiredViewAsType(source, R.id.pbTop, "field 'pbTop'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivStop, "field 'ivStop' and method 'onViewClicked'");
    target.ivStop = Utils.castView(view, R.id.ivStop, "field 'ivStop'", ImageView.class);
    // Kept because clearing the activity's field alone would leave this listener attached to the
    // view.
    stopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", PinyinText.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbTop = null;
    target.ivStop = null;
    target.tvContent = null;
    target.ivNext = null;

    // Removing the listeners stops the views from calling into the activity after bindings are
    // cleared.
    stopClickView.setOnClickListener(null);
    stopClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
