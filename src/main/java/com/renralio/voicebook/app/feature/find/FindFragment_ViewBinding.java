/*
 * Assigns FindFragment's indicator and pager fields from the views with ids mi_main and vp_main
 * under the given root. unbind nulls both fields and throws IllegalStateException if it is called
 * a second time.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.miMain = Utils.findRequiredViewAsType(source, R.id.mi_main, "field 'miMain'", MagicIndicator.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miMain = null;
    target.vpMain = null;
  }
}
