/*
 * Shows a dialog whose single button starts FarActivity in multi mode. The click first checks the
 * floating service flag and then the socket's authentication state, showing a toast instead of
 * launching if the service is running or the socket is not authenticated. Only a successful launch
 * closes the dialog.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.util.ToastUtils;

import app.socket.SocketManager2;

public class MultiRecognizePicDialog extends Dialog {
    /**
     * Used to build the Intent, start the activity and read string resources.
     */
    public Context context;

    public MultiRecognizePicDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    @OnClick({R.id.btn_multi_recognize_pic})
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_multi_recognize_pic) {
            // Checked first: while FloatService reports running, only a toast is shown and the
            // socket is not queried.
            if(FloatService.serviceRunning){
                ToastUtils.postShortToast("\u6b63\u5728\u4f7f\u7528\u60ac\u6d6e\u7ffb\u8bd1...");
            }else{
                // The launch happens only with an authenticated socket.
                if(SocketManager2.getInstance().isAuthenticated()){
                    Intent intent = new Intent(context, FarActivity.class);
                    // Marks the launch with the extra isFromMulti set to true.
                    intent.putExtra("isFromMulti",true);
                    context.startActivity(intent);
                    // Closed only after startActivity, so the failure branches leave the dialog
                    // open.
                    dismiss();
                }else{
                    // Otherwise the dialog stays open and shows the info_query_processing string.
                    ToastUtils.postShortToast(context.getResources().getString(R.string.info_query_processing));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_recognize_pic);
        // Binding attaches the button's click handler, so onClick works only once the dialog has
        // been created.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }
}
