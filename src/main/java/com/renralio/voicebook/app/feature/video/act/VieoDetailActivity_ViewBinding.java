/*
 * Binds VieoDetailActivity's image, title, video and more-link fields to the views with matching
 * ids in source, failing if a view is missing or of another type. unbind nulls those fields so the
 * activity no longer holds its views. A second call throws because target is already null.
 */
package com.renralio.voicebook.app.feature.video.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VieoDetailActivity_ViewBinding implements Unbinder {
  public VieoDetailActivity target;

  @UiThread
  public VieoDetailActivity_ViewBinding(VieoDetailActivity target, View source) {
    this.target = target;

    target.imgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'imgContent'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VieoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    target.imgContent = null;
    target.tvTitle = null;
    target.videoView = null;
    target.tvMore = null;
  }
}
