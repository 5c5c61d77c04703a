/*
 * Looks up the banner view that BannerGuideDialog needs when the dialog is bound and clears that
 * field on unbind; a second unbind throws.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.youth.banner.Banner;

public class BannerGuideDialog_ViewBinding implements Unbinder {
  public BannerGuideDialog target;

  @UiThread
  public BannerGuideDialog_ViewBinding(BannerGuideDialog target, View source) {
    this.target = target;

    // Throws an exception naming this field if the layout has no banner id.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
