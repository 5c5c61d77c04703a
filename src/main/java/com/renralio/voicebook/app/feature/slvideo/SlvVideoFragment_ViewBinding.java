/*
 * Looks up SlvVideoFragment's rvMain in the inflated view and clears it on unbind. target is
 * nulled on the first unbind, so a second call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class SlvVideoFragment_ViewBinding implements Unbinder
{
  public SlvVideoFragment target;

  @UiThread
  public SlvVideoFragment_ViewBinding(SlvVideoFragment target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists or the view is not a
    // RecyclerView.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SlvVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
  }
}
