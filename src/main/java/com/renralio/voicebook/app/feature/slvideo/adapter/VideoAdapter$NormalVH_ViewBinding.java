/*
 * Looks up the four views of a video tile (cover image, duration, view count and title) in the
 * item view and nulls them on unbind. Because target is cleared on the first unbind, a second call
 * throws IllegalStateException instead of clearing the fields twice.
 */
package com.renralio.voicebook.app.feature.slvideo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class VideoAdapter$NormalVH_ViewBinding implements Unbinder
{
  public VideoAdapter.NormalVH target;

  @UiThread
  public VideoAdapter$NormalVH_ViewBinding(VideoAdapter.NormalVH target, View source)
  {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, with the field name in the message.
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    VideoAdapter.NormalVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.tvTime = null;
    target.tvCount = null;
    target.tvTitle = null;
  }
}
