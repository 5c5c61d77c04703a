package com.renralio.voicebook.app.feature.main.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The binding of CheckModeDialog's @BindView fields and its @OnClick rows, cancel and confirm.
 */
public class CheckModeDialog_ViewBinding implements Unbinder {
  public CheckModeDialog target;

  public View[] clickViews;

  @UiThread
  public CheckModeDialog_ViewBinding(final CheckModeDialog target, View source) {
    this.target = target;

    target.relOne = Utils.findRequiredViewAsType(source, R.id.rel_one, "field 'relOne' and method 'onClick'", RelativeLayout.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
    target.relTwo = Utils.findRequiredViewAsType(source, R.id.rel_two, "field 'relTwo' and method 'onClick'", RelativeLayout.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.relThree = Utils.findRequiredViewAsType(source, R.id.rel_three, "field 'relThree' and method 'onClick'", RelativeLayout.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'", TextView.class);
    clickViews = new View[]{target.relOne, target.relTwo, target.relThree,
        Utils.findRequiredView(source, R.id.img_cancel, "method 'onClick'"), target.tvConfirm};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckModeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relOne = null;
    target.imgOne = null;
    target.relTwo = null;
    target.imgTwo = null;
    target.relThree = null;
    target.imgThree = null;
    target.tvConfirm = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
