/*
 * Fills the letter-tag and city TextViews of a CitySelectAdapter.VH from its row view and nulls
 * them on unbind. Unbind may run only once per binding; a second call throws.
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CitySelectAdapter$VH_ViewBinding implements Unbinder {
  public CitySelectAdapter.VH target;

  @UiThread
  public CitySelectAdapter$VH_ViewBinding(CitySelectAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or is not a TextView.
    target.tvLetterTag = Utils.findRequiredViewAsType(source, R.id.tv_letter_tag, "field 'tvLetterTag'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetterTag = null;
    target.tvCity = null;
  }
}
