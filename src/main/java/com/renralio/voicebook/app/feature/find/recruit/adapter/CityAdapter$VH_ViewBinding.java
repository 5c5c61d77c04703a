/*
 * Fills the tvCity field of a CityAdapter.VH from its row view and clears it again on unbind.
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CityAdapter$VH_ViewBinding implements Unbinder {
  public CityAdapter.VH target;

  @UiThread
  public CityAdapter$VH_ViewBinding(CityAdapter.VH target, View source) {
    this.target = target;

    // Throws if the row has no tv_city view or it is not a TextView. The quoted field name is used
    // in that error message.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
  }
}
