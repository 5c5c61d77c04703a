/*
 * Binds the three views of one answer row (answer text, black/white circle, card root) into an
 * RvAdapter.Holder and clears them again. The constructor looks each id up inside the row view and
 * fails at once if a view is missing or has the wrong type.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.BlackWhiteCircle;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  public RvAdapter.Holder target;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message that is raised when the id is absent
    // or the view is not of the given class.
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.blackWhiteC = Utils.findRequiredViewAsType(source, R.id.black_white_c, "field 'blackWhiteC'", BlackWhiteCircle.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswer = null;
    target.blackWhiteC = null;
    target.cvRoot = null;
  }
}
