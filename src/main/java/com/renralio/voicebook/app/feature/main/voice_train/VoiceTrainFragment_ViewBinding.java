/*
 * ButterKnife binder for VoiceTrainFragment. The constructor looks up every annotated view in the
 * inflated layout and writes thirteen of them into the fragment's fields. It keeps nine clickable
 * views in its own fields, with debounced listeners that call onViewClicked. unbind reverses both
 * steps, nulling the fragment fields and detaching the listeners, and it may run only once per
 * binder.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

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

/**
 * One instance is created per ButterKnife.bind call and is returned to the fragment as its
 * Unbinder.
 */
public class VoiceTrainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which then treats null as the already-unbound marker.
   */
  public VoiceTrainFragment target;

  /**
   * These nine View fields exist only so that unbind can remove the listeners set in the
   * constructor.
   */
  public View myPractiseBookView;

  public View pronunciationTestView;

  public View yinView;

  public View ciView;

  public View juView;

  public View wenView;

  public View backView;

  public View helpView;

  public View serviceView;

  @UiThread
  public VoiceTrainFragment_ViewBinding(final VoiceTrainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // layout lacking any of these views fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.view_my_practise_book, "field 'vMyPractiseBook' and method 'onViewClicked'");
    target.vMyPractiseBook = view;
    myPractiseBookView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup with a type check and throws if the view is not a
    // TextView.
    target.tvFavNum = Utils.findRequiredViewAsType(source, R.id.tv_fav_num, "field 'tvFavNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_pronunciation_test, "field 'vPronunciationTest' and method 'onViewClicked'");
    target.vPronunciationTest = view;
    pronunciationTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTestScore = Utils.findRequiredViewAsType(source, R.id.tv_test_score, "field 'tvTestScore'", TextView.class);
    target.tvCiType = Utils.findRequiredViewAsType(source, R.id.tv_ci_type, "field 'tvCiType'", TextView.class);
    target.tvJuType = Utils.findRequiredViewAsType(source, R.id.tv_ju_type, "field 'tvJuType'", TextView.class);
    target.tvWenType = Utils.findRequiredViewAsType(source, R.id.tv_wen_type, "field 'tvWenType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_yin, "field 'ivYin' and method 'onViewClicked'");
    // The view is cast separately because the same View is also stored untyped in yinView for the
    // listener; castView throws if it is not an ImageView.
    target.ivYin = Utils.castView(view, R.id.iv_yin, "field 'ivYin'", ImageView.class);
    yinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ci, "field 'ivCi' and method 'onViewClicked'");
    target.ivCi = Utils.castView(view, R.id.iv_ci, "field 'ivCi'", ImageView.class);
    ciView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ju, "field 'ivJu' and method 'onViewClicked'");
    target.ivJu = Utils.castView(view, R.id.iv_ju, "field 'ivJu'", ImageView.class);
    juView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_wen, "field 'idWen' and method 'onViewClicked'");
    target.idWen = Utils.castView(view, R.id.id_wen, "field 'idWen'", ImageView.class);
    wenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPinyinTip = Utils.findRequiredViewAsType(source, R.id.tv_pinyin_tip, "field 'tvPinyinTip'", TextView.class);
    // The ad RecyclerView is bound as a field only, with no click handler.
    target.rvAdWork = Utils.findRequiredViewAsType(source, R.id.rv_ad_work, "field 'rvAdWork'", RecyclerView.class);
    // Back, help and service have click handlers but no fragment field, so only this binder holds
    // them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onViewClicked'");
    serviceView = view;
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
    // Kept in a local because the field is cleared before the fragment's views are released.
    VoiceTrainFragment target = this.target;
    // A second unbind call fails here, before any already nulled view field is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the fragment's refreshAdapter and showVoiceGameData see
    // that the views are gone after onDestroyView.
    target.vMyPractiseBook = null;
    target.tvFavNum = null;
    target.vPronunciationTest = null;
    target.tvTestScore = null;
    target.tvCiType = null;
    target.tvJuType = null;
    target.tvWenType = null;
    target.ivYin = null;
    target.ivCi = null;
    target.ivJu = null;
    target.idWen = null;
    target.tvPinyinTip = null;
    target.rvAdWork = null;

    // Detaching the listeners drops their references to the fragment from views that may outlive
    // it.
    myPractiseBookView.setOnClickListener(null);
    myPractiseBookView = null;
    pronunciationTestView.setOnClickListener(null);
    pronunciationTestView = null;
    yinView.setOnClickListener(null);
    yinView = null;
    ciView.setOnClickListener(null);
    ciView = null;
    juView.setOnClickListener(null);
    juView = null;
    wenView.setOnClickListener(null);
    wenView = null;
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
