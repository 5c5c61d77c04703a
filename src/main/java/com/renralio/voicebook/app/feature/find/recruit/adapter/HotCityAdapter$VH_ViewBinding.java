/*
 * Fills tvCity of a HotCityAdapter.VH from its row view and nulls it on unbind. A second unbind
 * throws IllegalStateException, because target has already been cleared.
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class HotCityAdapter$VH_ViewBinding implements Unbinder {
  public HotCityAdapter.VH target;

  @UiThread
  public HotCityAdapter$VH_ViewBinding(HotCityAdapter.VH target, View source) {
    this.target = target;

    // Throws when the row layout has no tv_city TextView.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCityAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
  }
}
