/*
 * Shows a privacy consent dialog over an Activity and routes its four buttons through onClick. The
 * agree button stores consent in app preferences and closes the dialog. The continue button only
 * notifies an optional OnConfirmListener and leaves the dialog open. The protocol and privacy
 * buttons open WebActivity with a page address and a title passed as two string extras. show()
 * sizes the window after super.show(), so the size is applied each time the dialog appears.
 */
package com.renralio.voicebook.app.feature.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.PrefStore;

/** 弹窗确认
 *
 */
public class ShowPrivacyDialog extends Dialog {
    /**
     * Host Activity, used to read resources, start WebActivity and read the display metrics for
     * sizing.
     */
    public Activity activity;
    /**
     * Optional; while it is null, the continue button does nothing.
     */
    public OnConfirmListener listener;

    public ShowPrivacyDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_mm);
        this.activity = activity;

    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
    //隐私政策
    public final void openPrivacyPolicy(){
        // The title comes from the host's resources, so it follows the app's current locale.
        Intent i = new Intent(activity, WebActivity.class);
        i.putExtra("0x00000001","https://docs.example/html5/privacyPolicy.html");
        i.putExtra("0x00000002",activity.getResources().getString(R.string.privacy_policy));
        activity.startActivity(i);
    }
    //服务协议
    public final void openRegisterProtocol(){
        Intent i = new Intent(activity, WebActivity.class);
        i.putExtra("0x00000001", "https://docs.example/html5/registerProtocol.html");
        i.putExtra("0x00000002", activity.getResources().getString(R.string.register_protocol));
        activity.startActivity(i);
    }

    /**
     * These clicks reach this method only through the generated binding, which exists after
     * ButterKnife.bind runs in onCreate.
     */
    @OnClick({R.id.btn_agree, R.id.btn_continue,R.id.btn_protocol,R.id.btn_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            // The consent flag is written before dismiss(). The continue case below never writes
            // it.
            case R.id.btn_agree:
                // 确认
                PrefStore.putAppBoolean("isAgreePrivacy",true);
                dismiss();
                break;
            // Continue does not dismiss; the listener decides what happens next.
            case R.id.btn_continue:
                if(listener != null){
                    listener.onClick();
                }
                break;
            case R.id.btn_protocol:
                openRegisterProtocol();
                break;
            case R.id.btn_privacy:
                openPrivacyPolicy();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Touching outside the dialog will not close it, so the user has to press a button. This
        // line does not change cancelling with the back key.
        setCanceledOnTouchOutside(false);
        // Binding must come after setContentView, because it looks up the button ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // The window exists and is shown only after super.show(), so the size is set afterwards:
        // 85% of screen width and 55% of height. For example, a 1080x1920 screen gives 918x1056
        // pixels.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.55);
        getWindow().setAttributes(lp);
    }

    /**
     * Callback for the continue button.
     */
    public interface OnConfirmListener {
        void onClick();
    }

}
