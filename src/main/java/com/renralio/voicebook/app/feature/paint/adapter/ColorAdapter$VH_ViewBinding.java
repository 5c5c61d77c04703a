/*
 * Binds the color swatch view inside a ColorAdapter.VH row and later releases it. The constructor
 * looks the view up by id and stores it in the holder, and unbind() clears that field and the
 * stored target.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.paint.view.ColorItemView;

public class ColorAdapter$VH_ViewBinding implements Unbinder {
  public ColorAdapter.VH target;

  @UiThread
  public ColorAdapter$VH_ViewBinding(ColorAdapter.VH target, View source) {
    this.target = target;

    // A view with this id must exist and be a ColorItemView. Otherwise the lookup throws, and the
    // quoted field name appears in that error.
    target.colorItemView = Utils.findRequiredViewAsType(source, R.id.color_item_view, "field 'colorItemView'", ColorItemView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ColorAdapter.VH target = this.target;
    // Because target is nulled at the end, a second unbind call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.colorItemView = null;

    this.target = null;
  }
}
