/*
 * Shows a match-failure dialog whose single button closes it and, when the owning activity is a
 * CarPartnerChatActivity, asks that activity to clear its session and exit. The layout is inflated
 * and bound in onCreate, so the button reaches onClick only once the dialog has been created.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.view.CarPartnerChatActivity;

public class CarMatchFailDialog extends Dialog {

    public Activity activity;
    public CarMatchFailDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialog);
        this.activity= context;
    }

    @OnClick({R.id.btn_car_match_fail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_car_match_fail: {
                // dismiss runs first, so the dialog is closed before clearSessionAndExit is
                // called.
                this.dismiss();
                // For any other Activity the button only closes the dialog.
                if(activity instanceof CarPartnerChatActivity){
                    ((CarPartnerChatActivity)activity).clearSessionAndExit();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_match_fail);
        ButterKnife.bind(this);
        // Touching outside also closes the dialog, but that path never reaches onClick, so
        // clearSessionAndExit is not called.
        setCanceledOnTouchOutside(true);
    }
}
