/*
 * Dialog for editing the user's job field. Save requires non-empty text, then sends the token,
 * update type 104 and the job to the profile API on a background thread. The handler shows server
 * messages (code 11) and writes the saved job into AccountFragment.jobText (code 12). appContext
 * is static and set only by newInstance, so the fragment should be created through it before any
 * save.
 */
package com.renralio.voicebook.account;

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

public class JobDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView saveButton,cancelButton;
    private EditText jobEdit;
    /**
     * Shared by every instance; each newInstance call replaces it.
     */
    private static Context appContext;
    public JobDialogFragment() {

    }

    private String job = "";

    /**
     * Runs on the main thread, so code 12 can update AccountFragment's text view directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 11:
                    Toast.makeText(appContext,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    AccountFragment.jobText.setText(msg.obj.toString());
                    break;
            }
        }
    };

    public static JobDialogFragment newInstance(Context context) {
        Bundle args = new Bundle();
        JobDialogFragment fragment = new JobDialogFragment();
        fragment.setArguments(args);
        appContext = context;
        return fragment;
    }

    public void saveJob(){
        job = jobEdit.getText().toString();
        // Only an exactly empty string is rejected; whitespace-only text is sent.
        if(job.equals("")) {
            handler.obtainMessage(11, "工作不可为空").sendToTarget();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    String token = PrefsHelper.getString(appContext,"token","");
                    try {
                        jsonObject.put("token",token);
                        jsonObject.put("update_type",104);
                        jsonObject.put("job",job);
                        String res = ApiClient.request(ApiClient.profileApiUrl,jsonObject);
                        JSONObject jsonObject1 = new JSONObject(res);

                        int errorCode = jsonObject1.getInt("errorCode");
                        // On 200 the job is toasted and then pushed to the account screen, in that
                        // order.
                        if(errorCode == 200){
                            String msg = jsonObject1.getString("msg");
                            handler.obtainMessage(11,msg).sendToTarget();
                            handler.obtainMessage(12,job).sendToTarget();
                        }else if(errorCode == 4000){
                            String msg = jsonObject1.getString("msg");
                            handler.obtainMessage(11,msg).sendToTarget();
                            Intent intent = new Intent(appContext, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }else{
                            String msg = jsonObject1.getString("msg");
                            handler.obtainMessage(11,msg).sendToTarget();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        // Any network or parse failure produces a fixed failure toast instead of a
                        // server message.
                        handler.obtainMessage(11, "保存失败").sendToTarget();
                    }

                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_save_job_bt:
                dismiss();
                break;
            case R.id.save_job_bt:
                // The dialog is dismissed right after saveJob returns, so the request finishes in
                // the background and its results arrive through the handler after the dialog has
                // closed.
                saveJob();
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar before the content view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_change_job, container);
        saveButton = v.findViewById(R.id.save_job_bt);
        cancelButton = v.findViewById(R.id.cancel_save_job_bt);
        jobEdit = v.findViewById(R.id.edit_user_job);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }
}
