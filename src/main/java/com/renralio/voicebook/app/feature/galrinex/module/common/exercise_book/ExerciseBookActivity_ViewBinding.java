/*
 * Binds the practice book layout's views to ExerciseBookActivity's fields and sends taps on the
 * back row and on the word, sentence and article frames to onViewClicked. The constructor looks up
 * each view by id and keeps the four clickable views in its own fields. unbind nulls every bound
 * field of the activity, then uses those four fields to detach the listeners. unbind can succeed
 * only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.exercise_book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ExerciseBookActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  public ExerciseBookActivity target;

  public View viewLlBack;

  public View viewFlWord;

  public View viewFlSentence;

  public View viewFlArticle;

  @UiThread
  public ExerciseBookActivity_ViewBinding(final ExerciseBookActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is absent, and
    // castView throws if the view is not a LinearLayout, so a layout mismatch shows up at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // Taps arriving faster than the debouncer allows are dropped before reaching onViewClicked,
    // which helps keep a quick double tap from starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvSencentce = Utils.findRequiredViewAsType(source, R.id.tv_sencentce, "field 'tvSencentce'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_word, "field 'flWord' and method 'onViewClicked'");
    target.flWord = Utils.castView(view, R.id.fl_word, "field 'flWord'", FrameLayout.class);
    viewFlWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sentence, "field 'flSentence' and method 'onViewClicked'");
    target.flSentence = Utils.castView(view, R.id.fl_sentence, "field 'flSentence'", FrameLayout.class);
    viewFlSentence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_article, "field 'flArticle' and method 'onViewClicked'");
    target.flArticle = Utils.castView(view, R.id.fl_article, "field 'flArticle'", FrameLayout.class);
    viewFlArticle = view;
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
    ExerciseBookActivity target = this.target;
    // Calling unbind a second time throws rather than touching an activity that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvWord = null;
    target.tvSencentce = null;
    target.tvArticle = null;
    target.flWord = null;
    target.flSentence = null;
    target.flArticle = null;

    // Clearing the listeners drops their captured reference to the activity, so it can be
    // collected even while the views still exist.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewFlWord.setOnClickListener(null);
    viewFlWord = null;
    viewFlSentence.setOnClickListener(null);
    viewFlSentence = null;
    viewFlArticle.setOnClickListener(null);
    viewFlArticle = null;
  }
}
