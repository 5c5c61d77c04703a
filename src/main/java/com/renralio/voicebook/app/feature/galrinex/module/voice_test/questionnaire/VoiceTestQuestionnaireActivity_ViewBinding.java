/*
 * Binds the questionnaire activity's nine view fields by id from the source view. It wires four of
 * them (back, next, submit and show selector) to the activity's onViewClicked through
 * ButterKnife's debouncing click listener, which ignores a further click that arrives while one is
 * still being handled. Those four views are kept in fields so unbind can detach their listeners.
 * Each lookup fails at once if its id is missing or its view has the wrong type.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VoiceTestQuestionnaireActivity_ViewBinding implements Unbinder {
  public VoiceTestQuestionnaireActivity target;

  /**
   * These four view fields exist only so unbind can remove their click listeners.
   */
  public View ivBackView;

  public View nextQuesView;

  public View tvSubmitToTestView;

  public View tvShowSelectorView;

  @UiThread
  public VoiceTestQuestionnaireActivity_ViewBinding(final VoiceTestQuestionnaireActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported with what
    // it was needed for.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every clickable view routes to the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next_ques, "field 'nextQues' and method 'onViewClicked'");
    target.nextQues = Utils.castView(view, R.id.next_ques, "field 'nextQues'", LinearLayout.class);
    nextQuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submitToTest, "field 'tvSubmitToTest' and method 'onViewClicked'");
    target.tvSubmitToTest = Utils.castView(view, R.id.tv_submitToTest, "field 'tvSubmitToTest'", TextView.class);
    tvSubmitToTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_selector, "field 'tvShowSelector' and method 'onViewClicked'");
    target.tvShowSelector = Utils.castView(view, R.id.tv_show_selector, "field 'tvShowSelector'", TextView.class);
    tvShowSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.np = Utils.findRequiredViewAsType(source, R.id.np, "field 'np'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTestQuestionnaireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so a repeated unbind hits the check above.
    this.target = null;

    target.ivBack = null;
    target.tvNum = null;
    target.tvQuestion = null;
    target.rv = null;
    target.nextQues = null;
    target.et = null;
    target.tvSubmitToTest = null;
    target.tvShowSelector = null;
    target.np = null;

    // Removing the listeners stops these views from calling into the activity after it has been
    // unbound.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    nextQuesView.setOnClickListener(null);
    nextQuesView = null;
    tvSubmitToTestView.setOnClickListener(null);
    tvSubmitToTestView = null;
    tvShowSelectorView.setOnClickListener(null);
    tvShowSelectorView = null;
  }
}
