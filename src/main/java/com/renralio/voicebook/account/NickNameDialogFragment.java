/*
 * Shows a dialog for editing the user's nickname and sends the change to the server on a
 * background thread. Results come back to the main thread as Handler messages: what 11 shows a
 * toast, 12 applies the name to the account screen and saved preferences, and 13 opens the login
 * screen. newInstance stores the given context in a static field, which the handler and worker
 * thread use for toasts, preferences and starting activities, so it must run before the dialog is
 * used. Pressing save starts the request and dismisses the dialog at once, and the handler still
 * delivers the result after the dialog is gone.
 */
package com.renralio.voicebook.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.LoginActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称DialogFragment
 */
public class NickNameDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView cancelButton;
    private TextView saveButton;
    private EditText nicknameEdit;
    private String nickname;

    /**
     * Shared by every instance and set only in newInstance, so a fragment created any other way
     * uses whatever context was stored last, or null.
     */
    private static Context appContext;

    public static NickNameDialogFragment newInstance(Context context) {
        Bundle args = new Bundle();
        NickNameDialogFragment fragment = new NickNameDialogFragment();
        fragment.setArguments(args);
        appContext = context;
        return fragment;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the worker thread in saveNickname posts here to touch views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    Toast.makeText(appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    // Writes into a static view owned by AccountFragment and saves the same name
                    // under "nickname", so the screen and stored value stay the same.
                    AccountFragment.nicknameText.setText(msg.obj.toString());
                    PrefsHelper.putString(appContext, "nickname", msg.obj.toString());
                    break;
                case 13:
                    //未登录  跳转登陆界面
                    Intent intent = new Intent(appContext, LoginActivity.class);
                    // NEW_TASK is needed because the stored context may not be an Activity; when
                    // it is one, it is finished so going back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    if (appContext instanceof Activity) {
                        ((Activity) appContext).finish();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog is shown, or the window feature cannot be changed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_change_nickname, container);
        cancelButton = (TextView) v.findViewById(R.id.cancel_save_nickname_bt);
        saveButton = (TextView) v.findViewById(R.id.save_nickname_bt);
        nicknameEdit = (EditText) v.findViewById(R.id.edit_user_nickname);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        return v;
    }

    private void saveNickname() {
        nickname = nicknameEdit.getText().toString();
        // Only an exactly empty string is rejected, so a name made only of spaces is still sent.
        if (nickname.equals("")) {
            handler.obtainMessage(11, "昵称不可为空").sendToTarget();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject userInfoJson = new JSONObject();
                    // If no token is stored, an empty token is sent and the server's reply decides
                    // the outcome.
                    String token = PrefsHelper.getString(appContext, "token", "");
                    try {
                        userInfoJson.put("token", token);
                        userInfoJson.put("update_type", 101);
                        userInfoJson.put("nickname", nickname);
                        String result = ApiClient.post(ApiClient.UPDATE_USER_INFO, userInfoJson);
                        JSONObject subObject = new JSONObject(result);
                        int errorCode = subObject.getInt("errorCode");
                        // The server's msg is shown as a toast for every reply, before the success
                        // or login handling below.
                        handler.obtainMessage(11, subObject.getString("msg")).sendToTarget();
                        // Only 200 applies the new name and only 4000 leads to login; any other
                        // code produces just the toast.
                        if (errorCode == 200) {
                            handler.obtainMessage(12, nickname).sendToTarget();
                        } else if (errorCode == 4000) {
                            handler.obtainMessage(13).sendToTarget();//跳转登录页面
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.obtainMessage(11, "保存失败").sendToTarget();
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.obtainMessage(11, "保存失败").sendToTarget();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_save_nickname_bt:
                dismiss();
                break;
            case R.id.save_nickname_bt:
                // The dialog is dismissed while the request is still running, and its outcome
                // reaches the user only through the handler.
                saveNickname();//保存修改
                dismiss();
                break;
        }
    }
}
