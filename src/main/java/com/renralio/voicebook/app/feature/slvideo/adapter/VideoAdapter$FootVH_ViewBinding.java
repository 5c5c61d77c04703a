/*
 * Looks up the footer holder's tvFootTips TextView in the item view and nulls it on unbind. target
 * is cleared first, so a second unbind throws IllegalStateException, and a missing or wrongly
 * typed view makes the lookup throw.
 */
package com.renralio.voicebook.app.feature.slvideo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class VideoAdapter$FootVH_ViewBinding implements Unbinder
{
  public VideoAdapter.FootVH target;

  @UiThread
  public VideoAdapter$FootVH_ViewBinding(VideoAdapter.FootVH target, View source)
  {
    this.target = target;

    target.tvFootTips = Utils.findRequiredViewAsType(source, R.id.tv_foot_tips, "field 'tvFootTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    VideoAdapter.FootVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFootTips = null;
  }
}
