/*
 * Binds the shopping tab's four views into the fragment's fields and clears them again. Each
 * lookup throws if its id is missing from the given view. unbind throws when called a second time.
 */
package com.renralio.voicebook.app.feature.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ShoppingFragment_ViewBinding implements Unbinder {
  public ShoppingFragment target;

  @UiThread
  public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.ivTutorial = Utils.findRequiredViewAsType(source, R.id.iv_tutorial, "field 'ivTutorial'", ImageView.class);
    // vSpan is declared as a plain View, so it is found without a type cast.
    target.vSpan = Utils.findRequiredView(source, R.id.v_span, "field 'vSpan'");
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled here; the WebView itself is released separately in the fragment's
    // onDestroyView.
    target.webView = null;
    target.ivTutorial = null;
    target.vSpan = null;
    target.ivFinish = null;
  }
}
