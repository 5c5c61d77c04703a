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
 * Binds the views of a TalkSettingDialog to its fields and click handler, and releases them again
 * in unbind(). Each click binding touches three places: the constructor, a stored view field
 * below, and unbind().
 */
public class TalkSettingDialog_ViewBinding implements Unbinder {
  public TalkSettingDialog target;

  @UiThread
  public TalkSettingDialog_ViewBinding(final TalkSettingDialog target, View source) {
    this.target = target;

    View view;
    target.tvWordSizeCount = Utils.findRequiredViewAsType(source, R.id.tv_word_size_count, "field 'tvWordSizeCount'", TextView.class);
    target.switchRotate = Utils.findRequiredViewAsType(source, R.id.switch_rotate, "field 'switchRotate'", Switch.class);
    target.switchFullscreen = Utils.findRequiredViewAsType(source, R.id.switch_fullscreen, "field 'switchFullscreen'", Switch.class);
    target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switchVibrate'", Switch.class);
    target.switchOpenOne = Utils.findRequiredViewAsType(source, R.id.switch_openOne, "field 'switchOpenOne'", Switch.class);
    target.switchSilenceWindow = Utils.findRequiredViewAsType(source, R.id.switch_silence_window, "field 'switchSilenceWindow'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_fontsize_one, "field 'tvFontSizeOne' and method 'onClick'");
    target.tvFontSizeOne = Utils.castView(view, R.id.tv_fontsize_one, "field 'tvFontSizeOne'", TextView.class);
    fontSizeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fontsize_two, "field 'tvFontSizeTwo' and method 'onClick'");
    target.tvFontSizeTwo = Utils.castView(view, R.id.tv_fontsize_two, "field 'tvFontSizeTwo'", TextView.class);
    fontSizeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fontsize_three, "field 'tvFontSizeThree' and method 'onClick'");
    target.tvFontSizeThree = Utils.castView(view, R.id.tv_fontsize_three, "field 'tvFontSizeThree'", TextView.class);
    fontSizeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fontsize_four, "field 'tvFontSizeFour' and method 'onClick'");
    target.tvFontSizeFour = Utils.castView(view, R.id.tv_fontsize_four, "field 'tvFontSizeFour'", TextView.class);
    fontSizeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fontsize_five, "field 'tvFontSizeFive' and method 'onClick'");
    target.tvFontSizeFive = Utils.castView(view, R.id.tv_fontsize_five, "field 'tvFontSizeFive'", TextView.class);
    fontSizeFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_linespace_onetime, "field 'tvLineSpaceOneTime' and method 'onClick'");
    target.tvLineSpaceOneTime = Utils.castView(view, R.id.tv_linespace_onetime, "field 'tvLineSpaceOneTime'", TextView.class);
    lineSpaceOneTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_linespace_double, "field 'tvLineSpaceDouble' and method 'onClick'");
    target.tvLineSpaceDouble = Utils.castView(view, R.id.tv_linespace_double, "field 'tvLineSpaceDouble'", TextView.class);
    lineSpaceDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_linespace_triple, "field 'tvLineSpaceTriple' and method 'onClick'");
    target.tvLineSpaceTriple = Utils.castView(view, R.id.tv_linespace_triple, "field 'tvLineSpaceTriple'", TextView.class);
    lineSpaceTripleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvEmotionTitle = Utils.findRequiredViewAsType(source, R.id.tv_emotion_title, "field 'tvEmotionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toEmotion, "field 'tvToEmotion' and method 'onClick'");
    target.tvToEmotion = Utils.castView(view, R.id.tv_toEmotion, "field 'tvToEmotion'", TextView.class);
    toEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word_size_reduce, "field 'tvWordSizeReduce' and method 'onClick'");
    target.tvWordSizeReduce = Utils.castView(view, R.id.tv_word_size_reduce, "field 'tvWordSizeReduce'", TextView.class);
    wordSizeReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word_size_add, "field 'tvWordSizeAdd' and method 'onClick'");
    target.tvWordSizeAdd = Utils.castView(view, R.id.tv_word_size_add, "field 'tvWordSizeAdd'", TextView.class);
    wordSizeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_01, "field 'tvB01' and method 'onClick'");
    target.tvB01 = Utils.castView(view, R.id.tv_b_01, "field 'tvB01'", TextView.class);
    b01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_02, "field 'tvB02' and method 'onClick'");
    target.tvB02 = Utils.castView(view, R.id.tv_b_02, "field 'tvB02'", TextView.class);
    b02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_03, "field 'tvB03' and method 'onClick'");
    target.tvB03 = Utils.castView(view, R.id.tv_b_03, "field 'tvB03'", TextView.class);
    b03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_04, "field 'tvB04' and method 'onClick'");
    target.tvB04 = Utils.castView(view, R.id.tv_b_04, "field 'tvB04'", TextView.class);
    b04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_05, "field 'tvB05' and method 'onClick'");
    target.tvB05 = Utils.castView(view, R.id.tv_b_05, "field 'tvB05'", TextView.class);
    b05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_06, "field 'tvB06' and method 'onClick'");
    target.tvB06 = Utils.castView(view, R.id.tv_b_06, "field 'tvB06'", TextView.class);
    b06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_07, "field 'tvB07' and method 'onClick'");
    target.tvB07 = Utils.castView(view, R.id.tv_b_07, "field 'tvB07'", TextView.class);
    b07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_08, "field 'tvB08' and method 'onClick'");
    target.tvB08 = Utils.castView(view, R.id.tv_b_08, "field 'tvB08'", TextView.class);
    b08View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_09, "field 'tvB09' and method 'onClick'");
    target.tvB09 = Utils.castView(view, R.id.tv_b_09, "field 'tvB09'", TextView.class);
    b09View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_01, "field 'tvC01' and method 'onClick'");
    target.tvC01 = Utils.castView(view, R.id.tv_c_01, "field 'tvC01'", TextView.class);
    c01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_02, "field 'tvC02' and method 'onClick'");
    target.tvC02 = Utils.castView(view, R.id.tv_c_02, "field 'tvC02'", TextView.class);
    c02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_03, "field 'tvC03' and method 'onClick'");
    target.tvC03 = Utils.castView(view, R.id.tv_c_03, "field 'tvC03'", TextView.class);
    c03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_04, "field 'tvC04' and method 'onClick'");
    target.tvC04 = Utils.castView(view, R.id.tv_c_04, "field 'tvC04'", TextView.class);
    c04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_05, "field 'tvC05' and method 'onClick'");
    target.tvC05 = Utils.castView(view, R.id.tv_c_05, "field 'tvC05'", TextView.class);
    c05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_06, "field 'tvC06' and method 'onClick'");
    target.tvC06 = Utils.castView(view, R.id.tv_c_06, "field 'tvC06'", TextView.class);
    c06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_07, "field 'tvC07' and method 'onClick'");
    target.tvC07 = Utils.castView(view, R.id.tv_c_07, "field 'tvC07'", TextView.class);
    c07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_08, "field 'tvC08' and method 'onClick'");
    target.tvC08 = Utils.castView(view, R.id.tv_c_08, "field 'tvC08'", TextView.class);
    c08View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_09, "field 'tvC09' and method 'onClick'");
    target.tvC09 = Utils.castView(view, R.id.tv_c_09, "field 'tvC09'", TextView.class);
    c09View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onClick'");
    target.tvLanguage = Utils.castView(view, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view has a click handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_close_2, "method 'onClick'");
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWordSizeCount = null;
    target.switchRotate = null;
    target.switchFullscreen = null;
    target.switchVibrate = null;
    target.switchOpenOne = null;
    target.switchSilenceWindow = null;
    target.tvFontSizeOne = null;
    target.tvFontSizeTwo = null;
    target.tvFontSizeThree = null;
    target.tvFontSizeFour = null;
    target.tvFontSizeFive = null;
    target.tvLineSpaceOneTime = null;
    target.tvLineSpaceDouble = null;
    target.tvLineSpaceTriple = null;
    target.tvEmotionTitle = null;
    target.tvToEmotion = null;
    target.tvWordSizeReduce = null;
    target.tvWordSizeAdd = null;
    target.tvB01 = null;
    target.tvB02 = null;
    target.tvB03 = null;
    target.tvB04 = null;
    target.tvB05 = null;
    target.tvB06 = null;
    target.tvB07 = null;
    target.tvB08 = null;
    target.tvB09 = null;
    target.tvC01 = null;
    target.tvC02 = null;
    target.tvC03 = null;
    target.tvC04 = null;
    target.tvC05 = null;
    target.tvC06 = null;
    target.tvC07 = null;
    target.tvC08 = null;
    target.tvC09 = null;
    target.tvLanguage = null;

    fontSizeOneView.setOnClickListener(null);
    fontSizeOneView = null;
    fontSizeTwoView.setOnClickListener(null);
    fontSizeTwoView = null;
    fontSizeThreeView.setOnClickListener(null);
    fontSizeThreeView = null;
    fontSizeFourView.setOnClickListener(null);
    fontSizeFourView = null;
    fontSizeFiveView.setOnClickListener(null);
    fontSizeFiveView = null;
    lineSpaceOneTimeView.setOnClickListener(null);
    lineSpaceOneTimeView = null;
    lineSpaceDoubleView.setOnClickListener(null);
    lineSpaceDoubleView = null;
    lineSpaceTripleView.setOnClickListener(null);
    lineSpaceTripleView = null;
    toEmotionView.setOnClickListener(null);
    toEmotionView = null;
    wordSizeReduceView.setOnClickListener(null);
    wordSizeReduceView = null;
    wordSizeAddView.setOnClickListener(null);
    wordSizeAddView = null;
    b01View.setOnClickListener(null);
    b01View = null;
    b02View.setOnClickListener(null);
    b02View = null;
    b03View.setOnClickListener(null);
    b03View = null;
    b04View.setOnClickListener(null);
    b04View = null;
    b05View.setOnClickListener(null);
    b05View = null;
    b06View.setOnClickListener(null);
    b06View = null;
    b07View.setOnClickListener(null);
    b07View = null;
    b08View.setOnClickListener(null);
    b08View = null;
    b09View.setOnClickListener(null);
    b09View = null;
    c01View.setOnClickListener(null);
    c01View = null;
    c02View.setOnClickListener(null);
    c02View = null;
    c03View.setOnClickListener(null);
    c03View = null;
    c04View.setOnClickListener(null);
    c04View = null;
    c05View.setOnClickListener(null);
    c05View = null;
    c06View.setOnClickListener(null);
    c06View = null;
    c07View.setOnClickListener(null);
    c07View = null;
    c08View.setOnClickListener(null);
    c08View = null;
    c09View.setOnClickListener(null);
    c09View = null;
    languageView.setOnClickListener(null);
    languageView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }

  /**
   * Views that carry a click listener from this binding, kept only so unbind() can detach the
   * listener and then drop the reference.
   */
  public View fontSizeOneView;

  public View fontSizeTwoView;

  public View fontSizeThreeView;

  public View fontSizeFourView;

  public View fontSizeFiveView;

  public View lineSpaceOneTimeView;

  public View lineSpaceDoubleView;

  public View lineSpaceTripleView;

  public View toEmotionView;

  public View wordSizeReduceView;

  public View wordSizeAddView;

  public View b01View;

  public View b02View;

  public View b03View;

  public View b04View;

  public View b05View;

  public View b06View;

  public View b07View;

  public View b08View;

  public View b09View;

  public View c01View;

  public View c02View;

  public View c03View;

  public View c04View;

  public View c05View;

  public View c06View;

  public View c07View;

  public View c08View;

  public View c09View;

  public View languageView;

  public View clickableView;
}
