/*
 * Wires the views of an AiXunFeiFragment's layout into its fields and clears them again. The
 * constructor looks up nine views by id in the given root view and stores each one, cast to the
 * expected widget type, into the fragment. unbind detaches the fragment and nulls the same nine
 * fields. The target field records whether binding is still live, so the two calls must happen
 * once each and in that order.
 */
package com.renralio.voicebook.app.feature.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiXunFeiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to detect a repeated
   * call.
   */
  public AiXunFeiFragment target;

  @UiThread
  public AiXunFeiFragment_ViewBinding(AiXunFeiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not the named
    // class, and the quoted text names the field in that error.
    target.startChatBtn = Utils.findRequiredViewAsType(source, R.id.buttonSkipPrivacy, "field 'startChatBtn'", Button.class);
    target.chatText = Utils.findRequiredViewAsType(source, R.id.chatText, "field 'chatText'", TextView.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    target.rvAiMessage = Utils.findRequiredViewAsType(source, R.id.rv_ai_message, "field 'rvAiMessage'", RecyclerView.class);
    target.tvResidueTiem = Utils.findRequiredViewAsType(source, R.id.tv_residue_tiem, "field 'tvResidueTiem'", TextView.class);
    target.tvForLife = Utils.findRequiredViewAsType(source, R.id.tv_for_life, "field 'tvForLife'", TextView.class);
    target.llThreeDay = Utils.findRequiredViewAsType(source, R.id.ll_three_day, "field 'llThreeDay'", LinearLayout.class);
    target.tvBuyForLifeCard = Utils.findRequiredViewAsType(source, R.id.tv_buy_for_life_card, "field 'tvBuyForLifeCard'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiXunFeiFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without keeping the
    // old widgets reachable.
    target.startChatBtn = null;
    target.chatText = null;
    target.inputText = null;
    target.rvAiMessage = null;
    target.tvResidueTiem = null;
    target.tvForLife = null;
    target.llThreeDay = null;
    target.tvBuyForLifeCard = null;
    target.tv_report = null;
  }
}
