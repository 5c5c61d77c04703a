package com.renralio.voicebook.app.feature.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

/**
 * The binding of HomeMoreActivity's @OnClick grid entries (layout activity_home_more): each goes to
 * onViewClicked.
 */
public class HomeMoreActivity_ViewBinding implements Unbinder {
  private static final int[] CLICK_IDS = {R.id.iv_back_1, R.id.ll_far_translate_2, R.id.ll_paint, R.id.ll_appointment_web, R.id.ll_text_to_voice,
      R.id.ll_follow_fans, R.id.ll_text_to_hand, R.id.ll_chat_record, R.id.ll_ai_ear_aid, R.id.btn_home};

  public HomeMoreActivity target;

  public View[] clickViews;

  @UiThread
  public HomeMoreActivity_ViewBinding(HomeMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMoreActivity_ViewBinding(final HomeMoreActivity target, View source) {
    this.target = target;

    clickViews = new View[CLICK_IDS.length];
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
