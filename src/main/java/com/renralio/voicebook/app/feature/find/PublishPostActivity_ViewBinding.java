/*
 * Binds the post-publishing screen's views to fields of a PublishPostActivity and routes taps on
 * nine views to its onClick, then reverses both in unbind. The constructor resolves each id under
 * source, failing at once if a required view is missing or has the wrong type. Each clicked view
 * is also stored in a field here. unbind runs once after the constructor: it nulls the activity's
 * fields, removes the listeners and releases the activity, and a second call throws.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PublishPostActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, and a later unbind detects that null and throws.
   */
  public PublishPostActivity target;

  /**
   * Clickable views kept here so unbind can remove their listeners, since each listener captures
   * the activity.
   */
  public View viewBtnPost;

  public View viewVideoPicBg;

  public View viewHideLocation;

  public View viewLocation;

  public View viewClearLocation;

  public View viewAddMedia;

  public View viewSelectVideo;

  public View viewSelectImage;

  public View viewBack;

  @UiThread
  public PublishPostActivity_ViewBinding(final PublishPostActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvBtnPost field and its handler; the description string only
    // appears in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_btn_post, "field 'tvBtnPost' and method 'onClick'");
    target.tvBtnPost = Utils.castView(view, R.id.tv_btn_post, "field 'tvBtnPost'", TextView.class);
    viewBtnPost = view;
    // The debouncing listener drops rapid repeat taps, so a fast double tap on this view reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler in this class forwards to the same target.onClick; only the view argument
        // tells the taps apart.
        target.onClick(v);
      }
    });
    target.recyclerViewTopics = Utils.findRequiredViewAsType(source, R.id.recyclerView_topics, "field 'recyclerViewTopics'", RecyclerView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // A CardView is both a field and a click target, so it goes through findRequiredView plus
    // castView rather than findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.cv_video_pic_bg, "field 'cvVideoPicBg' and method 'onClick'");
    target.cvVideoPicBg = Utils.castView(view, R.id.cv_video_pic_bg, "field 'cvVideoPicBg'", CardView.class);
    viewVideoPicBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVideoPic = Utils.findRequiredViewAsType(source, R.id.iv_video_pic, "field 'ivVideoPic'", ImageView.class);
    target.recyclerViewPics = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'recyclerViewPics'", RecyclerView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hide_location, "field 'tvHideLocation' and method 'onClick'");
    target.tvHideLocation = Utils.castView(view, R.id.tv_hide_location, "field 'tvHideLocation'", TextView.class);
    viewHideLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, six views bind only a click handler and write no field on the activity, so the
    // local fields are the only references that unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.iv_btn_person, "method 'onClick'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_del_pics, "method 'onClick'");
    viewClearLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_topic, "method 'onClick'");
    viewAddMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_post_video, "method 'onClick'");
    viewSelectVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_post_pic, "method 'onClick'");
    viewSelectImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the clearing below after the field is nulled
    // to mark the binding done.
    PublishPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight views given activity fields are nulled here; the handler-only views are
    // released through the local fields below.
    target.tvBtnPost = null;
    target.recyclerViewTopics = null;
    target.etInput = null;
    target.cvVideoPicBg = null;
    target.ivVideoPic = null;
    target.recyclerViewPics = null;
    target.tvLocation = null;
    target.tvHideLocation = null;

    // Reached only on a first unbind, as the check above throws before these fields, which are
    // null by then, could be touched again.
    viewBtnPost.setOnClickListener(null);
    viewBtnPost = null;
    viewVideoPicBg.setOnClickListener(null);
    viewVideoPicBg = null;
    viewHideLocation.setOnClickListener(null);
    viewHideLocation = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewClearLocation.setOnClickListener(null);
    viewClearLocation = null;
    viewAddMedia.setOnClickListener(null);
    viewAddMedia = null;
    viewSelectVideo.setOnClickListener(null);
    viewSelectVideo = null;
    viewSelectImage.setOnClickListener(null);
    viewSelectImage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
