/*
 * Binds the views of a SoundSettingDialog's layout to that dialog's fields and routes their clicks
 * to its onClick method. Butter Knife's Unbinder contract drives it. The constructor looks up each
 * view by id inside the given root view, stores it on the target, and for clickable views keeps a
 * second reference here and attaches a debouncing click listener. unbind reverses this by clearing
 * the target's fields and detaching every listener, so the constructor must run before unbind, and
 * unbind may run only once.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the dialog being bound plus one View reference per click-wired widget, so that unbind can
 * later detach listeners without asking the dialog for them.
 */
public class SoundSettingDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  public SoundSettingDialog target;

  /**
   * Every lookup searches the same root view, and for each required id Butter Knife's Utils throws
   * if the id is absent or the view is of the wrong type. The description strings passed in name
   * the field and method only so that such an error message says what was being bound.
   */
  @UiThread
  public SoundSettingDialog_ViewBinding(SoundSettingDialog target, View source) {
    this.target = target;

    // Reused as a scratch slot for each click-wired view, so that its reference can be both cast
    // into the target's field and stored on this binder.
    View view;
    // These three switches get no click listener, so unlike the text views below they have no
    // matching field on this binder and unbind only clears them on the target.
    target.switchRotate = Utils.findRequiredViewAsType(source, R.id.switch_rotate, "field 'switchRotate'", Switch.class);
    target.switchFullscreen = Utils.findRequiredViewAsType(source, R.id.switch_fullscreen, "field 'switchFullscreen'", Switch.class);
    target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switchVibrate'", Switch.class);
    // Click-wired views are found as a plain View first and cast afterwards, because the listener
    // and the binder's own field need the untyped View while the dialog's field needs the
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_font_size_one, "field 'tvFontSizeOne' and method 'onClick'");
    target.tvFontSizeOne = Utils.castView(view, R.id.tv_font_size_one, "field 'tvFontSizeOne'", TextView.class);
    // Kept on the binder because unbind must remove this exact view's listener, and by then the
    // target's tvFontSizeOne field has already been set to null.
    fontSizeOneView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive before the previous one
    // has been handled in the same frame, so a quick double tap on this or any other such view
    // reaches target.onClick only once. The anonymous class captures the constructor parameter
    // target, not the field, so the listener does not depend on this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this constructor calls the same handler with the clicked view, so the
        // dialog must tell the options apart by the view's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_two, "field 'tvFontSizeTwo' and method 'onClick'");
    target.tvFontSizeTwo = Utils.castView(view, R.id.tv_font_size_two, "field 'tvFontSizeTwo'", TextView.class);
    fontSizeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Follows the same find, cast, store and listen sequence as the font size entries; the field
    // name tvHalfSpeed and the id tv_half_speed are bound exactly as written.
    view = Utils.findRequiredView(source, R.id.tv_half_speed, "field 'tvHalfSpeed' and method 'onClick'");
    target.tvHalfSpeed = Utils.castView(view, R.id.tv_half_speed, "field 'tvHalfSpeed'", TextView.class);
    halfSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_four, "field 'tvFontSizeFour' and method 'onClick'");
    target.tvFontSizeFour = Utils.castView(view, R.id.tv_font_size_four, "field 'tvFontSizeFour'", TextView.class);
    fontSizeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_five, "field 'tvFontSizeFive' and method 'onClick'");
    target.tvFontSizeFive = Utils.castView(view, R.id.tv_font_size_five, "field 'tvFontSizeFive'", TextView.class);
    fontSizeFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The five tv_t2_v size entries and the five colour entries after them repeat the same
    // pattern, each with its own binder field, and all share the dialog's single onClick.
    view = Utils.findRequiredView(source, R.id.tv_t2_v_super_small, "field 'tvT2VSuperSmall' and method 'onClick'");
    target.tvT2VSuperSmall = Utils.castView(view, R.id.tv_t2_v_super_small, "field 'tvT2VSuperSmall'", TextView.class);
    t2vSuperSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_small, "field 'tvT2VSmall' and method 'onClick'");
    target.tvT2VSmall = Utils.castView(view, R.id.tv_t2_v_small, "field 'tvT2VSmall'", TextView.class);
    t2vSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_mid, "field 'tvT2VMid' and method 'onClick'");
    target.tvT2VMid = Utils.castView(view, R.id.tv_t2_v_mid, "field 'tvT2VMid'", TextView.class);
    t2vMidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_large, "field 'tvT2VLarge' and method 'onClick'");
    target.tvT2VLarge = Utils.castView(view, R.id.tv_t2_v_large, "field 'tvT2VLarge'", TextView.class);
    t2vLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_super_large, "field 'tvT2VSuperLarge' and method 'onClick'");
    target.tvT2VSuperLarge = Utils.castView(view, R.id.tv_t2_v_super_large, "field 'tvT2VSuperLarge'", TextView.class);
    t2vSuperLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_black, "field 'tvT2VBlack' and method 'onClick'");
    target.tvT2VBlack = Utils.castView(view, R.id.tv_t2_v_black, "field 'tvT2VBlack'", TextView.class);
    t2vBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_red, "field 'tvT2VRed' and method 'onClick'");
    target.tvT2VRed = Utils.castView(view, R.id.tv_t2_v_red, "field 'tvT2VRed'", TextView.class);
    t2vRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_yellow, "field 'tvT2VYellow' and method 'onClick'");
    target.tvT2VYellow = Utils.castView(view, R.id.tv_t2_v_yellow, "field 'tvT2VYellow'", TextView.class);
    t2vYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_green, "field 'tvT2VGreen' and method 'onClick'");
    target.tvT2VGreen = Utils.castView(view, R.id.tv_t2_v_green, "field 'tvT2VGreen'", TextView.class);
    t2vGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t2_v_white, "field 'tvT2VWhite' and method 'onClick'");
    target.tvT2VWhite = Utils.castView(view, R.id.tv_t2_v_white, "field 'tvT2VWhite'", TextView.class);
    t2vWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three line spacing options are bound the same way and also report through the shared
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_line_space_one_time, "field 'tvLineSpaceOneTime' and method 'onClick'");
    target.tvLineSpaceOneTime = Utils.castView(view, R.id.tv_line_space_one_time, "field 'tvLineSpaceOneTime'", TextView.class);
    lineSpaceOneTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_space_double, "field 'tvLineSpaceDouble' and method 'onClick'");
    target.tvLineSpaceDouble = Utils.castView(view, R.id.tv_line_space_double, "field 'tvLineSpaceDouble'", TextView.class);
    lineSpaceDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_space_triple, "field 'tvLineSpaceTriple' and method 'onClick'");
    target.tvLineSpaceTriple = Utils.castView(view, R.id.tv_line_space_triple, "field 'tvLineSpaceTriple'", TextView.class);
    lineSpaceTripleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The language entry likewise stores its view here so that its listener can be cleared in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onClick'");
    target.tvLanguage = Utils.castView(view, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The emotion title is only a field binding with no click handler, so it is found already
    // typed and gets no binder field.
    target.tvEmotionTitle = Utils.findRequiredViewAsType(source, R.id.tv_emotion_title, "field 'tvEmotionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_emotion, "field 'tvToEmotion' and method 'onClick'");
    target.tvToEmotion = Utils.castView(view, R.id.tv_to_emotion, "field 'tvToEmotion'", TextView.class);
    toEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The close icon has no field on the dialog. Its only reference lives in clickableView, which
    // is the one handle unbind has for removing this listener.
    view = Utils.findRequiredView(source, R.id.iv_close_2, "method 'onClick'");
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * CallSuper requires any subclass override to call this method, so that every field is still
   * cleared and every listener still removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SoundSettingDialog target = this.target;
    // A second unbind would otherwise hit the listener-clearing calls below on fields that are
    // already null, so the guard turns that case into a clear IllegalStateException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so that a repeat call fails at the guard above even though
    // this call has not finished yet.
    this.target = null;

    // Setting the dialog's view fields to null stops the dialog from holding onto views of a
    // layout it no longer shows.
    target.switchRotate = null;
    target.switchFullscreen = null;
    target.switchVibrate = null;
    target.tvFontSizeOne = null;
    target.tvFontSizeTwo = null;
    target.tvHalfSpeed = null;
    target.tvFontSizeFour = null;
    target.tvFontSizeFive = null;
    target.tvT2VSuperSmall = null;
    target.tvT2VSmall = null;
    target.tvT2VMid = null;
    target.tvT2VLarge = null;
    target.tvT2VSuperLarge = null;
    target.tvT2VBlack = null;
    target.tvT2VRed = null;
    target.tvT2VYellow = null;
    target.tvT2VGreen = null;
    target.tvT2VWhite = null;
    target.tvLineSpaceOneTime = null;
    target.tvLineSpaceDouble = null;
    target.tvLineSpaceTriple = null;
    target.tvLanguage = null;
    target.tvEmotionTitle = null;
    target.tvToEmotion = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the dialog, and a view that outlives the binding would otherwise keep the dialog
    // reachable and still deliver clicks to it.
    fontSizeOneView.setOnClickListener(null);
    fontSizeOneView = null;
    fontSizeTwoView.setOnClickListener(null);
    fontSizeTwoView = null;
    halfSpeedView.setOnClickListener(null);
    halfSpeedView = null;
    fontSizeFourView.setOnClickListener(null);
    fontSizeFourView = null;
    fontSizeFiveView.setOnClickListener(null);
    fontSizeFiveView = null;
    t2vSuperSmallView.setOnClickListener(null);
    t2vSuperSmallView = null;
    t2vSmallView.setOnClickListener(null);
    t2vSmallView = null;
    t2vMidView.setOnClickListener(null);
    t2vMidView = null;
    t2vLargeView.setOnClickListener(null);
    t2vLargeView = null;
    t2vSuperLargeView.setOnClickListener(null);
    t2vSuperLargeView = null;
    t2vBlackView.setOnClickListener(null);
    t2vBlackView = null;
    t2vRedView.setOnClickListener(null);
    t2vRedView = null;
    t2vYellowView.setOnClickListener(null);
    t2vYellowView = null;
    t2vGreenView.setOnClickListener(null);
    t2vGreenView = null;
    t2vWhiteView.setOnClickListener(null);
    t2vWhiteView = null;
    lineSpaceOneTimeView.setOnClickListener(null);
    lineSpaceOneTimeView = null;
    lineSpaceDoubleView.setOnClickListener(null);
    lineSpaceDoubleView = null;
    lineSpaceTripleView.setOnClickListener(null);
    lineSpaceTripleView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    toEmotionView.setOnClickListener(null);
    toEmotionView = null;
    // The close icon is handled last, through its binder-only reference, since the dialog never
    // had a field for it.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }

  /**
   * These fields are filled only by the constructor and are set back to null by unbind, one for
   * each view that got a click listener.
   */
  public View fontSizeOneView;

  public View fontSizeTwoView;

  public View halfSpeedView;

  public View fontSizeFourView;

  public View fontSizeFiveView;

  public View t2vSuperSmallView;

  public View t2vSmallView;

  public View t2vMidView;

  public View t2vLargeView;

  public View t2vSuperLargeView;

  public View t2vBlackView;

  public View t2vRedView;

  public View t2vYellowView;

  public View t2vGreenView;

  public View t2vWhiteView;

  public View lineSpaceOneTimeView;

  public View lineSpaceDoubleView;

  public View lineSpaceTripleView;

  public View languageView;

  public View toEmotionView;

  /**
   * Refers to the close icon bound from iv_close_2.
   */
  public View clickableView;
}
