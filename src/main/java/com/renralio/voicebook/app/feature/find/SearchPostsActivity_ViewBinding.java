/*
 * Connects SearchPostsActivity to its layout for ButterKnife. The constructor finds each view by
 * id, stores it in the activity's field and forwards clicks on the four clickable views to the
 * activity's onClick; unbind reverses all of this. ButterKnife.bind(activity) finds this class by
 * its name, so the class and field names must match the activity.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;

public class SearchPostsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target means the bindings are already cleared.
   */
  public SearchPostsActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners.
   */
  public View viewClearInput;

  public View viewSearchGoBack;

  public View viewSearchCancel;

  public View viewClearHistory;

  @UiThread
  public SearchPostsActivity_ViewBinding(final SearchPostsActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not of the declared type; the string names the field in that error.
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'onClick'");
    target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
    viewClearInput = view;
    // DebouncingOnClickListener filters rapid repeat clicks and then passes the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_go_back, "field 'ivSearchGoBack' and method 'onClick'");
    target.ivSearchGoBack = Utils.castView(view, R.id.iv_search_go_back, "field 'ivSearchGoBack'", ImageView.class);
    viewSearchGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_history_text, "field 'tvHistoryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onClick'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    viewClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerHistory'", RecyclerView.class);
    target.recycleCompletion = Utils.findRequiredViewAsType(source, R.id.recycle_completion, "field 'recycleCompletion'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPostsActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets its callbacks detect a destroyed screen by checking
    // for null.
    target.etSearch = null;
    target.ivClearInput = null;
    target.ivSearchGoBack = null;
    target.tvSearchCancel = null;
    target.tvHistoryText = null;
    target.tvClearHistory = null;
    target.recyclerHistory = null;
    target.recycleCompletion = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    viewClearInput.setOnClickListener(null);
    viewClearInput = null;
    viewSearchGoBack.setOnClickListener(null);
    viewSearchGoBack = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
  }
}
