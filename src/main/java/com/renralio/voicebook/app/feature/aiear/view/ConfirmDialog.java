/*
 * A modal confirmation dialog in the CustomAlertDialog style. Its release and cancel views both
 * close it, and only release notifies the Listener given to the constructor.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renralio.voicebook.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{

    private Listener listener;

    public ConfirmDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.CustomAlertDialog);
        this.listener = listener;
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_release).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // The dialog is dismissed before the callback runs. The listener is used only on a release
        // click, so it must be non-null whenever release can be clicked.
        dismiss();
        if (v.getId() == R.id.tv_release){
            listener.onConfirm();
        }
    }

    @Override public void show() {
        super.show();
    }

    public interface Listener{
        void onConfirm();
    }


}
