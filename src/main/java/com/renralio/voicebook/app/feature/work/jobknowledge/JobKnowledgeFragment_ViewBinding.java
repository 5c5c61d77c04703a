/*
 * Looks up the fragment's required RecyclerView by id and stores it in the fragment's field;
 * unbind sets it back to null and throws if called again.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class JobKnowledgeFragment_ViewBinding implements Unbinder {
  public JobKnowledgeFragment target;

  @UiThread
  public JobKnowledgeFragment_ViewBinding(JobKnowledgeFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the layout lacks this id or the view found is not a RecyclerView.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobKnowledgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
  }
}
