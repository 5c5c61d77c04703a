/*
 * Looks up the fragment's views by id, stores them in its fields and sends clicks on the add
 * button to onViewClicked. unbind clears every field it set and removes the click listener, and it
 * may run only once. ivAddView keeps the button so its listener can be removed after the
 * fragment's field is cleared.
 */
package com.renralio.voicebook.app.feature.aicall.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AiCallListFragment_ViewBinding implements Unbinder {
  public AiCallListFragment target;

  public View ivAddView;

  @UiThread
  public AiCallListFragment_ViewBinding(final AiCallListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this text when the id is absent, naming the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar_tips_view, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar_view, "field 'quickSideBarView'", QuickSideBarView.class);
    target.rvCallList = Utils.findRequiredViewAsType(source, R.id.rv_call_list, "field 'rvCallList'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallListFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
    target.rvCallList = null;
    target.mEtSearch = null;
    target.headerLayout = null;

    // Clearing the listener stops the button from holding a reference to the fragment through this
    // binding.
    ivAddView.setOnClickListener(null);
    ivAddView = null;

  }
}
