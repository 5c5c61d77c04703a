/*
 * Shows a menu of three choices near the top right of the screen and reports the chosen one to a
 * listener as 0, 1 or 2 before closing.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;

public class FriendFunctionDialog extends Dialog {

    public FunctionSelectListener listener;

    public FriendFunctionDialog(@NonNull Context context) {
        super(context, R.style.normalDialog);
    }

    public void setListener(FunctionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * My artwork maps to 0, friend artwork to 1 and my friend to 2. The listener is called without
     * a null check, so setListener must come before any tap. The dialog is then dismissed.
     */
    @OnClick({R.id.tv_my_artwork, R.id.tv_friend_artwork, R.id.tv_my_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_artwork:
                listener.onFunctionSelected(0);
                break;
            case R.id.tv_friend_artwork:
                listener.onFunctionSelected(1);
                break;
            case R.id.tv_my_friend:
                listener.onFunctionSelected(2);
                break;
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_function);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Gravity is set after super.show(), once the window exists. Only the gravity is changed;
        // the size is not set here.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
    }


    public interface FunctionSelectListener {
        void onFunctionSelected(int pos);
    }
}
