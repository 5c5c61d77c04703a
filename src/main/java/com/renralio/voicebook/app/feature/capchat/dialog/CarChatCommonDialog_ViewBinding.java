/*
 * Looks up the required btn_car_match_fail view in the given source hierarchy and attaches a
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

public class CarChatCommonDialog_ViewBinding implements Unbinder {
	  public View view;

	  @UiThread
	  public CarChatCommonDialog_ViewBinding(CarChatCommonDialog target, View source) {
	    // findRequiredView fails with an error naming method 'onClick' if the layout holds no view
	    // with this id.
	    view = Utils.findRequiredView(source, R.id.btn_car_match_fail, "method 'onClick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(View p0) {
	        // CarChatCommonDialog declares no click handler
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
