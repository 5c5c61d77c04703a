/*
 * Looks up the holder's required text view by id and stores it in the holder; unbind clears that
 * field and throws if called twice.
 */
package com.renralio.voicebook.app.feature.work.ent.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ContactAdapter$VH_ViewBinding implements Unbinder {
  public ContactAdapter.VH target;

  @UiThread
  public ContactAdapter$VH_ViewBinding(ContactAdapter.VH target, View source) {
    this.target = target;

    // ButterKnife throws if the layout lacks this id or the view found is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
