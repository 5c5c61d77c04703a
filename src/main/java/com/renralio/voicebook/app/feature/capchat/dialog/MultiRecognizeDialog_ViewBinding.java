/*
 * Binds MultiRecognizeDialog to its layout: both switches are stored in the dialog's fields, and
 * each of the two close icons gets a debouncing listener forwarding to the dialog's onClick.
 * unbind clears the switch fields and detaches both listeners, once only.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class MultiRecognizeDialog_ViewBinding implements Unbinder {
  public MultiRecognizeDialog target;

  public View view;

  public View view2;

  @UiThread
  public MultiRecognizeDialog_ViewBinding(final MultiRecognizeDialog target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not a Switch.
    target.switchGender = Utils.findRequiredViewAsType(source, R.id.switch_gender, "field 'switchGender'", Switch.class);
    target.switchEmotion = Utils.findRequiredViewAsType(source, R.id.switch_emotion, "field 'switchEmotion'", Switch.class);
    // Close icons have no fields in the dialog, so only listeners are attached.
    view = Utils.findRequiredView(source, R.id.iv_close_4, "method 'onClick'");
    // view holds iv_close_4 and view2 holds iv_close_5, for unbind.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded, so onClick can tell the two icons apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_5, "method 'onClick'");
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MultiRecognizeDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to both switches.
    target.switchGender = null;
    target.switchEmotion = null;

    // Both listeners are removed before their views are released.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
