/*
 * Binds DeafProductFragment's WebView and tutorial icon from source into the fragment's fields,
 * and unbind sets both fields back to null. Each lookup is required, so a view that is missing or
 * of the wrong type fails at bind time. A second unbind throws, because the first one clears
 * target.
 */
package com.renralio.voicebook.app.feature.life;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class DeafProductFragment_ViewBinding implements Unbinder {
  public DeafProductFragment target;

  @UiThread
  public DeafProductFragment_ViewBinding(DeafProductFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.ivTutorial = Utils.findRequiredViewAsType(source, R.id.iv_tutorial, "field 'ivTutorial'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeafProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivTutorial = null;
  }
}
