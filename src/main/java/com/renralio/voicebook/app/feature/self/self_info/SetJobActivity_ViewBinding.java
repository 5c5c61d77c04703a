/*
 * Connects SetJobActivity's views to its fields and sends its clicks to it. The constructor finds
 * the job text field and the two confirm images in the given root view. It gives the visible
 * confirm image and the back row debouncing listeners that call onViewClicked with the clicked
 * view. The clickable views are kept so that unbind can later detach their listeners. unbind must
 * follow the constructor and may run only once.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class SetJobActivity_ViewBinding implements Unbinder {
  public SetJobActivity target;

  public View ivSureShowView;

  public View backView;

  @UiThread
  public SetJobActivity_ViewBinding(final SetJobActivity target,
                                    View source){
    this.target=target;

    View view;
    target.etJob= Utils.findRequiredViewAsType(source,R.id.et_job,"field 'etJob'",EditText.class);
    target.ivSureHide=Utils.findRequiredViewAsType(source,R.id.iv_sure_hide,"field 'ivSureHide'",ImageView.class);
    // The visible confirm image is both a field and a click target, so it is found once, cast for
    // the field, and the same view gets the listener.
    view=Utils.findRequiredView(source,R.id.iv_sure_show,"field 'ivSureShow' and method 'onViewClicked'");
    target.ivSureShow=Utils.castView(view,R.id.iv_sure_show,"field 'ivSureShow'",ImageView.class);
    ivSureShowView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back row has no field on the activity; only the stored view reference and its listener
    // remain here.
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
    SetJobActivity target=this.target;
    // A null target means unbind already ran, so a second call throws instead of touching views
    // that are already cleared.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.etJob=null;
    target.ivSureHide=null;
    target.ivSureShow=null;

    ivSureShowView.setOnClickListener(null);
    ivSureShowView=null;
    backView.setOnClickListener(null);
    backView=null;
  }
}
