/*
 * Wires the report activity's annotated fields to views found under the given root and sends
 * clicks on the close and submit views to the activity's onClick through debouncing listeners.
 * unbind reverses this by nulling the activity's view fields and removing both listeners, and it
 * can run only once per binding.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReportViolationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it so a second call throws.
   */
  public ReportViolationActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  public View viewClose;

  public View viewSubmit;

  @UiThread
  public ReportViolationActivity_ViewBinding(final ReportViolationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, with the quoted
    // field name in the message.
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.bgUser = Utils.findRequiredView(source, R.id.bg_user, "field 'bgUser'");
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerViewReason = Utils.findRequiredViewAsType(source, R.id.rv_reason, "field 'recyclerViewReason'", RecyclerView.class);
    target.etOtherReason = Utils.findRequiredViewAsType(source, R.id.et_other_reason, "field 'etOtherReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a fast
    // double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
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
    ReportViolationActivity target = this.target;
    // Clearing target right after this check is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTarget = null;
    target.bgUser = null;
    target.cvAvatar = null;
    target.tvNickname = null;
    target.ivGender = null;
    target.tvCity = null;
    target.tvContent = null;
    target.recyclerViewReason = null;
    target.etOtherReason = null;

    // Removing the listeners drops the views' references to the activity held through the click
    // callbacks.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
