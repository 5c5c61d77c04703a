/*
 * Connects the word practice activity to its list, title, back and settings views and routes their
 * clicks to the activity. The constructor looks up each view and keeps the two clickable ones in
 * fields so their listeners can be removed later. Clicks are wrapped in ButterKnife's debouncing
 * listener, which ignores repeat clicks until the first has been handled. unbind must run at most
 * once: it clears the fields and removes both listeners, dropping their references back to the
 * activity.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WordPractiseActivity_ViewBinding implements Unbinder {
  public WordPractiseActivity target;

  public View view2131362829;

  public View view2131363073;

  @UiThread
  public WordPractiseActivity_ViewBinding(final WordPractiseActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131362829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting', method 'onViewClicked', and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    view2131363073 = view;
    // A settings click calls the activity twice, first with the clicked view and then through the
    // no-argument overload, in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordPractiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivSetting = null;

    view2131362829.setOnClickListener(null);
    view2131362829 = null;
    view2131363073.setOnClickListener(null);
    view2131363073 = null;
  }
}
