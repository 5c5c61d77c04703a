/*
 * Finds the five fixed views of one level row and stores them in the given holder, and unbind
 * clears them again, throwing if called twice. tvScore, roundProgress and progressContainer are
 * not looked up here, because they only exist after the adapter inflates the lock stub.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.level;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WordLevelRvAdapter$WordLevelViewHolder_ViewBinding implements Unbinder {
  public WordLevelRvAdapter.WordLevelViewHolder target;

  @UiThread
  public WordLevelRvAdapter$WordLevelViewHolder_ViewBinding(WordLevelRvAdapter.WordLevelViewHolder target,
      View source) {
    this.target = target;

    target.tvLevelPinyin = Utils.findRequiredViewAsType(source, R.id.tv_level_pinyin, "field 'tvLevelPinyin'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.ivSmallDot = Utils.findRequiredViewAsType(source, R.id.iv_small_dot, "field 'ivSmallDot'", ImageView.class);
    // Once the stub is inflated it is gone from the hierarchy, so this reference can inflate only
    // once; the adapter guards that with progressContainer.
    target.stub = Utils.findRequiredViewAsType(source, R.id.lock_stub, "field 'stub'", ViewStub.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordLevelRvAdapter.WordLevelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevelPinyin = null;
    target.tvLevel = null;
    target.ivSmallDot = null;
    target.stub = null;
    target.ivLock = null;
  }
}
