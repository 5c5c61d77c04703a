/*
 * Wires a SocialActivity's views to its fields and click handler. The constructor looks up four
 * required views by id and stores them in the activity's fields. It then attaches debounced click
 * listeners to three more views, and each one forwards the clicked view to target.onViewClicked.
 * The views holding listeners are kept here so unbind can detach them. unbind clears the fields
 * and listeners once, and a second call throws IllegalStateException because target is already
 * null.
 */
package com.renralio.voicebook.activity.self;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SocialActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private SocialActivity target;

  private View backView;

  private View cancelView;

  private View searchView;

  public SocialActivity_ViewBinding(final SocialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has another type, so these fields are non-null once construction succeeds.
    target.autoTvOfSocial = Utils.findRequiredViewAsType(source, R.id.auto_tv_social, "field 'autoTvOfSocial'", AutoCompleteTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_social_list, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    // All three listeners call the same onViewClicked and pass the clicked view, so the activity
    // tells the back, cancel and search views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_social_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be nulled first and the stored activity can
    // still be cleared below.
    SocialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoTvOfSocial = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.ivCancel = null;

    // The anonymous listeners capture the activity, so removing them drops the views' last
    // reference to it.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
