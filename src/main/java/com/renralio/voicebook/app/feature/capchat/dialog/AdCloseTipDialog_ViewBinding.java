/*
 * Looks up the required btn_ad_close_tip view in the given source hierarchy and attaches a
 * ButterKnife debouncing click listener to it, keeping that view in the public view field.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class AdCloseTipDialog_ViewBinding implements Unbinder {
	  public View view;

	  @UiThread
	  public AdCloseTipDialog_ViewBinding(AdCloseTipDialog target, View source) {
	    // findRequiredView fails with an error naming method 'onClick' if the layout holds no view
	    // with this id.
	    view = Utils.findRequiredView(source, R.id.btn_ad_close_tip, "method 'onClick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(View p0) {
	        // AdCloseTipDialog declares no click handler
	        throw null;
	      }
	    });
	  }

	  @CallSuper
	  @Override
	  public void unbind() {
	    throw new IllegalStateException("Bindings already cleared.");
	  }
	}
