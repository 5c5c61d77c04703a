/*
 * Binds thirteen view fields of LoginActivity from its layout and routes eight clickable views to
 * its onViewClicked through debouncing listeners, keeping those eight views for unbind(). Required
 * lookups throw when an id is missing or the view has another type, and the message names the
 * field or method. unbind() sets every injected field to null, clears each stored listener and
 * drops the view. It throws if the binding was already cleared.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public LoginActivity target;

  /**
   * Each stored click view is the same object as the typed field set on the target. These copies
   * let the listeners be removed after the target's fields are set to null.
   */
  public View nextClickView;

  public View weiXinView;

  public View weiBoView;

  public View qqView;

  public View protocolView;

  public View privacyView;

  public View selectAreaView;

  public View anotherLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    View view;
    this.target = target;

    // The phone input is only a field and gets no click handler.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both roles: it is cast to TextView for the field and kept as a View for
    // the listener. All eight handlers call the same onViewClicked, which must tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_next_click, "field 'tvNextClick' and method 'onViewClicked'");
    target.tvNextClick = Utils.castView(view, R.id.tv_next_click, "field 'tvNextClick'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three image buttons that follow are bound the same way. The description string names
    // both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.ib_wechat, "field 'ibWeiXin' and method 'onViewClicked'");
    target.ibWeiXin = Utils.castView(view, R.id.ib_wechat, "field 'ibWeiXin'", ImageButton.class);
    weiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_weibo, "field 'ibWeiBo' and method 'onViewClicked'");
    target.ibWeiBo = Utils.castView(view, R.id.ib_weibo, "field 'ibWeiBo'", ImageButton.class);
    weiBoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_qq, "field 'ibQq' and method 'onViewClicked'");
    target.ibQq = Utils.castView(view, R.id.ib_qq, "field 'ibQq'", ImageButton.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The protocol and privacy entries are Buttons with click handlers.
    view = Utils.findRequiredView(source, R.id.protocol_bt, "field 'protocolBt' and method 'onViewClicked'");
    target.protocolBt = Utils.castView(view, R.id.protocol_bt, "field 'protocolBt'", Button.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_bt, "field 'privacyBt' and method 'onViewClicked'");
    target.privacyBt = Utils.castView(view, R.id.privacy_bt, "field 'privacyBt'", Button.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The area row is bound as a clickable LinearLayout. The flag and code labels after it are
    // injected as plain fields with no handlers.
    view = Utils.findRequiredView(source, R.id.ll_select_area, "field 'llSelectArea' and method 'onViewClicked'");
    target.llSelectArea = Utils.castView(view, R.id.ll_select_area, "field 'llSelectArea'", LinearLayout.class);
    selectAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    // The alternative-login text also goes through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_another_login, "field 'tvAnotherLogin' and method 'onViewClicked'");
    target.tvAnotherLogin = Utils.castView(view, R.id.tv_another_login, "field 'tvAnotherLogin'", TextView.class);
    anotherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox and background image are only injected; this binding attaches no checked-change
    // listener.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.imgSplashBg = Utils.findRequiredViewAsType(source, R.id.img_splashbg, "field 'imgSplashBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target usable after this.target is set to null.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null first. The stored view objects are still held below until their
    // listeners are cleared.
    target.etPhone = null;
    target.tvNextClick = null;
    target.ibWeiXin = null;
    target.ibWeiBo = null;
    target.ibQq = null;
    target.protocolBt = null;
    target.privacyBt = null;
    target.llSelectArea = null;
    target.tvNationalFlag = null;
    target.tvAreaCode = null;
    target.tvAnotherLogin = null;
    target.cbAgree = null;
    target.imgSplashBg = null;

    // Removing each listener drops the anonymous class that holds the activity, and then the view
    // reference is dropped too.
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    weiXinView.setOnClickListener(null);
    weiXinView = null;
    weiBoView.setOnClickListener(null);
    weiBoView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    selectAreaView.setOnClickListener(null);
    selectAreaView = null;
    anotherLoginView.setOnClickListener(null);
    anotherLoginView = null;
  }
}
