/*
 * Binds SetNickNameActivity's views. The constructor finds the nickname field, the two confirm
 * images and the skip text in the given root view. The visible confirm image, the skip text and
 * the back row each get a debouncing click listener that calls onViewClicked with the clicked
 * view. Those three views are kept so that unbind can detach their listeners. unbind nulls the
 * activity's fields and may run only once.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class SetNickNameActivity_ViewBinding implements Unbinder {
  public SetNickNameActivity target;

  public View ivSureShowView;

  public View tvSkipView;

  public View backView;

  @UiThread
  public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
    this.target=target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is absent from the layout
    // or the view has another type, so the layout must hold each of these ids.
    target.etNickName=Utils.findRequiredViewAsType(source,
      R.id.et_nick_name,"field 'etNickName'",EditText.class);
    target.ivSureHide=Utils.findRequiredViewAsType(source,
      R.id.iv_sure_hide,"field 'ivSureHide'",ImageView.class);
    view=Utils.findRequiredView(source,R.id.iv_sure_show,"field 'ivSureShow' and method 'onViewClicked'");
    target.ivSureShow=Utils.castView(view,R.id.iv_sure_show,"field 'ivSureShow'",ImageView.class);
    ivSureShowView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Skip is both a field and a click target, so the found view is cast for tvSkip and also
    // receives the listener.
    view=Utils.findRequiredView(source,R.id.tv_skip,"field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip=Utils.castView(view,R.id.tv_skip,"field 'tvSkip'",TextView.class);
    tvSkipView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back row also feeds onViewClicked, where its id selects the back branch.
    view=Utils.findRequiredView(source,R.id.ll_back,"method 'onViewClicked'");
    backView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind(){
    SetNickNameActivity target=this.target;
    // A second unbind finds target null and throws rather than repeating the clearing steps.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.etNickName=null;
    target.ivSureHide=null;
    target.ivSureShow=null;
    target.tvSkip=null;

    // The listeners are removed so that the stored views no longer call into the activity after
    // unbinding.
    ivSureShowView.setOnClickListener(null);
    ivSureShowView=null;
    tvSkipView.setOnClickListener(null);
    tvSkipView=null;
    backView.setOnClickListener(null);
    backView=null;
  }
}
