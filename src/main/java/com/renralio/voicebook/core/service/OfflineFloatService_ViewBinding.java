/*
 * Connects an OfflineFloatService to the views inside a root view. The constructor finds each view
 * by resource id, casts it where a typed field needs it and stores it in the service's field. It
 * gives every clickable view a debouncing listener that forwards the click to target.onViewClicked
 * with the clicked view. Clickable views are also kept in this object's viewN fields, which is the
 * state unbind uses to detach each listener later. The constructor runs once, on the UI thread,
 * before the service reads any bound field; unbind then clears the service's fields and every
 * listener, and may succeed only once.
 */
package com.renralio.voicebook.core.service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so a single unbind call releases every view reference; all of
 * the binding itself happens in the constructor.
 */
public class OfflineFloatService_ViewBinding implements Unbinder {
  /**
   * The service whose fields are filled; unbind sets this to null and uses that null to reject a
   * second call.
   */
  public OfflineFloatService target;

  /**
   * Each viewN field keeps a view that received a click listener, whether or not the service also
   * has a field for it, so unbind can reach it and set its listener to null; the numbering does
   * not follow the binding order below, where view32 is bound first.
   */
  public View view1;

  public View view2;

  public View view3;

  public View view4;

  public View view5;

  public View view6;

  public View view7;

  public View view8;

  public View view9;

  public View view10;

  public View view11;

  public View view12;

  public View view13;

  public View view14;

  public View view15;

  public View view16;

  public View view17;

  public View view18;

  public View view20;

  public View view21;

  public View view22;

  public View view23;

  public View view24;

  public View view25;

  public View view26;

  public View view27;

  public View view28;

  public View view29;

  public View view30;

  public View view31;

  public View view32;

  /**
   * Must run on the UI thread with a root view that contains every id below. Each lookup is
   * required: if an id is absent from source, or a view is not of the requested class,
   * ButterKnife's Utils throws and puts the quoted description in the message. Binding then stops
   * at that point, with only the earlier fields set and the earlier listeners attached.
   */
  @UiThread
  public OfflineFloatService_ViewBinding(OfflineFloatService target, View source) {
    // Kept so unbind can clear the fields. The listeners below capture the constructor parameter
    // instead of this field, so nulling the field does not stop them; unbind has to remove them
    // too.
    this.target = target;

    // Views that only display use findRequiredViewAsType, which finds and casts in one call and
    // keeps no reference here, since unbind only has to null the service's field.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // A view that is also clicked is first found untyped, so the same View object can be cast into
    // the service's typed field and also receive the listener. The description names both the
    // field and the method, so a failure message points at either binding.
    view32 = Utils.findRequiredView(source, R.id.et_tts, "field 'etTts' and method 'onViewClicked'");
    target.etTts = Utils.castView(view32, R.id.et_tts, "field 'etTts'", EditText.class);
    // DebouncingOnClickListener drops a repeat click that arrives before it has re-enabled itself
    // after the previous one, and calls doClick for the rest; a quick double tap therefore reaches
    // onViewClicked once.
    view32.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onViewClicked with the clicked view,
        // so that view is the only thing that tells the controls apart.
        target.onViewClicked(p0);
      }
    });
    target.rlTts = Utils.findRequiredViewAsType(source, R.id.rl_tts, "field 'rlTts'", RelativeLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    view23 = Utils.findRequiredView(source, R.id.tv_skin_half_transparent, "field 'tvSkinHalfTransparent' and method 'onViewClicked'");
    target.tvSkinHalfTransparent = Utils.castView(view23, R.id.tv_skin_half_transparent, "field 'tvSkinHalfTransparent'", TextView.class);
    view23.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view25 = Utils.findRequiredView(source, R.id.tv_skin_transparent, "field 'tvSkinTransparent' and method 'onViewClicked'");
    target.tvSkinTransparent = Utils.castView(view25, R.id.tv_skin_transparent, "field 'tvSkinTransparent'", TextView.class);
    view25.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    // For example, a tap on iv_close_top reaches target.onViewClicked with the same view object
    // that is stored in ivCloseTop.
    view11 = Utils.findRequiredView(source, R.id.iv_close_top, "field 'ivCloseTop' and method 'onViewClicked'");
    target.ivCloseTop = Utils.castView(view11, R.id.iv_close_top, "field 'ivCloseTop'", ImageView.class);
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view12 = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view12, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivScale = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'ivScale'", ImageView.class);
    view24 = Utils.findRequiredView(source, R.id.tv_skin_light_white, "field 'tvSkinLightWhite' and method 'onViewClicked'");
    target.tvSkinLightWhite = Utils.castView(view24, R.id.tv_skin_light_white, "field 'tvSkinLightWhite'", TextView.class);
    view24.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlFunction = Utils.findRequiredViewAsType(source, R.id.rl_function, "field 'rlFunction'", RelativeLayout.class);
    // castView checks the view against CircleImageView from the de.hdodenhof library, so the
    // layout must declare that class for this id or binding throws here.
    view7 = Utils.findRequiredView(source, R.id.civ_logo, "field 'civLogo' and method 'onViewClicked'");
    target.civLogo = Utils.castView(view7, R.id.civ_logo, "field 'civLogo'", CircleImageView.class);
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTtsState = Utils.findRequiredViewAsType(source, R.id.tv_tts_state, "field 'tvTtsState'", TextView.class);
    view18 = Utils.findRequiredView(source, R.id.iv_tts, "field 'ivTts' and method 'onViewClicked'");
    target.ivTts = Utils.castView(view18, R.id.iv_tts, "field 'ivTts'", ImageView.class);
    view18.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view26 = Utils.findRequiredView(source, R.id.tv_text_size_small, "field 'tvTextSizeSmall' and method 'onViewClicked'");
    target.tvTextSizeSmall = Utils.castView(view26, R.id.tv_text_size_small, "field 'tvTextSizeSmall'", TextView.class);
    view26.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view27 = Utils.findRequiredView(source, R.id.tv_text_size_mid, "field 'tvTextSizeMid' and method 'onViewClicked'");
    target.tvTextSizeMid = Utils.castView(view27, R.id.tv_text_size_mid, "field 'tvTextSizeMid'", TextView.class);
    view27.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view28 = Utils.findRequiredView(source, R.id.tv_text_size_big, "field 'tvTextSizeBig' and method 'onViewClicked'");
    target.tvTextSizeBig = Utils.castView(view28, R.id.tv_text_size_big, "field 'tvTextSizeBig'", TextView.class);
    view28.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.llTipsRight = Utils.findRequiredViewAsType(source, R.id.ll_tips_right, "field 'llTipsRight'", LinearLayout.class);
    view29 = Utils.findRequiredView(source, R.id.tv_tts, "field 'tvTts' and method 'onViewClicked'");
    target.tvTts = Utils.castView(view29, R.id.tv_tts, "field 'tvTts'", TextView.class);
    view29.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found without a type check because the field takes a plain View, so any view class with this
    // id is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    // Both setting containers must be ConstraintLayout in the layout; a plain layout with the same
    // id fails the cast.
    target.clSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_setting_main, "field 'clSettingMain'", ConstraintLayout.class);
    target.clSettingBottom = Utils.findRequiredViewAsType(source, R.id.cl_setting_bottom, "field 'clSettingBottom'", ConstraintLayout.class);
    target.tvSilentState = Utils.findRequiredViewAsType(source, R.id.tv_silent_state, "field 'tvSilentState'", TextView.class);
    view15 = Utils.findRequiredView(source, R.id.iv_silent, "field 'ivSilent' and method 'onViewClicked'");
    target.ivSilent = Utils.castView(view15, R.id.iv_silent, "field 'ivSilent'", ImageView.class);
    view15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSilent = Utils.findRequiredViewAsType(source, R.id.tv_silent, "field 'tvSilent'", TextView.class);
    target.tvAccessibilityService = Utils.findRequiredViewAsType(source, R.id.tv_accessibility_service, "field 'tvAccessibilityService'", TextView.class);
    view16 = Utils.findRequiredView(source, R.id.tv_a_service_states, "field 'tvAServiceStates' and method 'onViewClicked'");
    target.tvAServiceStates = Utils.castView(view16, R.id.tv_a_service_states, "field 'tvAServiceStates'", TextView.class);
    view16.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view13 = Utils.findRequiredView(source, R.id.iv_a_service_arrow, "field 'ivAServiceArrow' and method 'onViewClicked'");
    target.ivAServiceArrow = Utils.castView(view13, R.id.iv_a_service_arrow, "field 'ivAServiceArrow'", ImageView.class);
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    view4 = Utils.findRequiredView(source, R.id.tv_far, "field 'tvFar' and method 'onViewClicked'");
    target.tvFar = Utils.castView(view4, R.id.tv_far, "field 'tvFar'", TextView.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view6, R.id.tv_close, "field 'tvClose'", TextView.class);
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id tv_offline_1 is stored in the field tvOffline, so renaming either side means changing
    // the id, the field and the description string together.
    view5 = Utils.findRequiredView(source, R.id.tv_offline_1, "field 'tvOffline' and method 'onViewClicked'");
    target.tvOffline = Utils.castView(view5, R.id.tv_offline_1, "field 'tvOffline'", TextView.class);
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view10 = Utils.findRequiredView(source, R.id.iv_copy11, "field 'ivCopy11' and method 'onViewClicked'");
    target.ivCopy11 = Utils.castView(view10, R.id.iv_copy11, "field 'ivCopy11'", ImageView.class);
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view17 = Utils.findRequiredView(source, R.id.iv_star_or_stop, "field 'ivStarOrStop' and method 'onViewClicked'");
    target.ivStarOrStop = Utils.castView(view17, R.id.iv_star_or_stop, "field 'ivStarOrStop'", ImageView.class);
    view17.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relRv = Utils.findRequiredViewAsType(source, R.id.rel_rv, "field 'relRv'", RelativeLayout.class);
    target.tvJb = Utils.findRequiredViewAsType(source, R.id.tv_jb, "field 'tvJb'", TextView.class);
    // From here on the views get a click handler but no field in the service, so the viewN field
    // is the only reference kept, and it exists only so unbind can detach the listener.
    view30 = Utils.findRequiredView(source, R.id.ll_run, "method 'onViewClicked'");
    view30.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view31 = Utils.findRequiredView(source, R.id.btn_float_1, "method 'onViewClicked'");
    view31.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view20 = Utils.findRequiredView(source, R.id.btn_float_3, "method 'onViewClicked'");
    view20.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view21 = Utils.findRequiredView(source, R.id.btn_float_6, "method 'onViewClicked'");
    view21.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.btn_float_5, "method 'onViewClicked'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view9 = Utils.findRequiredView(source, R.id.btn_float_4, "method 'onViewClicked'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view22 = Utils.findRequiredView(source, R.id.ll_toggle_minimized, "method 'onViewClicked'");
    view22.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view14 = Utils.findRequiredView(source, R.id.iv_close_1, "method 'onViewClicked'");
    view14.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.ll_stop_self_service, "method 'onViewClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(source, R.id.ll_clear_messages, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.btn_float_2, "method 'onViewClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper makes lint require any subclass that overrides unbind to call this version, so the
   * fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and nulls the field before clearing anything else, so a second
    // unbind sees null and throws IllegalStateException instead of touching the views again.
    OfflineFloatService target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the service's fields drops its hold on the view tree; after this, any read of these
    // fields in the service gets null.
    target.tvProgress = null;
    target.etTts = null;
    target.rlTts = null;
    target.rvMain = null;
    target.tvSkinHalfTransparent = null;
    target.tvSkinTransparent = null;
    target.llSetting = null;
    target.ivCloseTop = null;
    target.ivMore = null;
    target.ivScale = null;
    target.tvSkinLightWhite = null;
    target.rlMain = null;
    target.rlFunction = null;
    target.civLogo = null;
    target.tvTtsState = null;
    target.ivTts = null;
    target.tvTextSizeSmall = null;
    target.tvTextSizeMid = null;
    target.tvTextSizeBig = null;
    target.llTips = null;
    target.llTipsRight = null;
    target.tvTts = null;
    target.line1 = null;
    target.line2 = null;
    target.clSettingMain = null;
    target.clSettingBottom = null;
    target.tvSilentState = null;
    target.ivSilent = null;
    target.tvSilent = null;
    target.tvAccessibilityService = null;
    target.tvAServiceStates = null;
    target.ivAServiceArrow = null;
    target.lineOne = null;
    target.tvFar = null;
    target.tvClose = null;
    target.tvOffline = null;
    target.ivCopy11 = null;
    target.ivStarOrStop = null;
    target.relRv = null;
    target.tvJb = null;

    // Each listener is removed before its reference is dropped. The listener still holds the
    // service, so leaving it on a view that outlives this binding would keep calling onViewClicked
    // and keep the service reachable.
    view32.setOnClickListener(null);
    view32 = null;
    view23.setOnClickListener(null);
    view23 = null;
    view25.setOnClickListener(null);
    view25 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view24.setOnClickListener(null);
    view24 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view18.setOnClickListener(null);
    view18 = null;
    view26.setOnClickListener(null);
    view26 = null;
    view27.setOnClickListener(null);
    view27 = null;
    view28.setOnClickListener(null);
    view28 = null;
    view29.setOnClickListener(null);
    view29 = null;
    view15.setOnClickListener(null);
    view15 = null;
    view16.setOnClickListener(null);
    view16 = null;
    view13.setOnClickListener(null);
    view13 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view17.setOnClickListener(null);
    view17 = null;
    view30.setOnClickListener(null);
    view30 = null;
    view31.setOnClickListener(null);
    view31 = null;
    view20.setOnClickListener(null);
    view20 = null;
    view21.setOnClickListener(null);
    view21 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view22.setOnClickListener(null);
    view22 = null;
    view14.setOnClickListener(null);
    view14 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view1.setOnClickListener(null);
    view1 = null;
    // Reached at most once per binding, because the target check above throws on any later call;
    // these viewN fields are therefore never used after being nulled.
    view2.setOnClickListener(null);
    view2 = null;
  }
}
