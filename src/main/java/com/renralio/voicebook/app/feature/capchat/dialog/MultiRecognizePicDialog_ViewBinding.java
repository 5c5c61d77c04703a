/*
 * Connects a MultiRecognizePicDialog to its inflated layout. The constructor finds the required
 * btn_multi_recognize_pic view and sends its clicks to target.onClick through a
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class MultiRecognizePicDialog_ViewBinding implements Unbinder {
  public MultiRecognizePicDialog target;

  public View clickView;

  @UiThread
  public MultiRecognizePicDialog_ViewBinding(MultiRecognizePicDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_multi_recognize_pic, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding is cleared once;
    // clearing the listener releases the anonymous class holding target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
