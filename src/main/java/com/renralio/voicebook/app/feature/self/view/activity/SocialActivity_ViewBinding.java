/*
 * Connects a SocialActivity to its layout by storing four typed views into the activity's fields.
 * The back, cancel and send views get debouncing listeners that all call onViewClicked(View),
 * where the view id decides the action. Those three views are held here only so unbind can detach
 * their listeners. unbind works once and throws on a second call.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SocialActivity_ViewBinding implements Unbinder {
  public SocialActivity target;

  public View backView;

  public View clearView;

  public View sendView;

  @UiThread
  public SocialActivity_ViewBinding(final SocialActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout the activity set, so layout
    // and fields must stay in step.
    target.autoTvOfSocial = Utils.findRequiredViewAsType(source, R.id.auto_tv_of_social, "field 'autoTvOfSocial'", AutoCompleteTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel view is stored as clearView; clicking it empties the search text in the activity.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the rest makes any later unbind call fail at the check above.
    this.target = null;

    target.autoTvOfSocial = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.ivCancel = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
