/*
 * First screen of changing the account's bound phone number: the user types the current number,
 * asks the server to send an SMS code (step 1), then submits that code (step 2). Network calls run
 * on background threads, and results come back as messages to the shared handler, which updates
 * the code button or shows a toast. On a successful step 2 the server returns a uuid, which is
 * passed with the old number to ChangeBindPhoneNumberNextActivity before this screen finishes.
 * oldPhoneNumber is copied from the text field on the UI thread before each thread starts, so the
 * thread sees a plain string.
 */
package com.renralio.voicebook.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.RegisterCodeTimerService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBindPhoneNumberActivity extends Activity implements View.OnClickListener{

    private EditText phoneEdit,smsCodeEdit;
    private Button fetchCodeButton,nextButton;

    /**
     * Points at RegisterCodeTimerService; it is built once in initViews and reused each time a
     * countdown is started.
     */
    private Intent serviceIntent;


    /**
     * Must run after setContentView, because each findViewById looks up views in the inflated
     * layout.
     */
    private void initViews(){
        serviceIntent = new Intent(this, RegisterCodeTimerService.class);

        phoneEdit = findViewById(R.id.bind_phone_et);
        smsCodeEdit = findViewById(R.id.bind_smsCode_et);
        fetchCodeButton = findViewById(R.id.bind_fetchCode_bt);
        nextButton = findViewById(R.id.next_bt);
        fetchCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void requestSmsCode(){
        // The number must be exactly 11 characters and pass InputValidator.isValidPhone before any request is
        // sent.
        if(phoneEdit.getText().toString().length()!=11 || !InputValidator.isValidPhone(phoneEdit.getText().toString())){
            Toast.makeText(this,"手机号码不合法！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked only after the number passes validation, so a bad number gets its own toast
        // first.
        if(!ApiClient.isNetworkAvailable(this)){
            Toast.makeText(this,"网络未连接！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The number is recorded here, but step 1 sends only the stored token, not the typed
        // number.
        oldPhoneNumber = phoneEdit.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string is sent when no token is stored.
                    String token = PrefsHelper.getString(ChangeBindPhoneNumberActivity.this,"token","");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("updatephonenumber_step",1);
                    jsonObject.put("token",token);
                    String res = ApiClient.request(ApiClient.userApiUrl,jsonObject);
                    JSONObject jsonObject1 = new JSONObject(res);
                    int errorCode = jsonObject1.getInt("errorCode");
                    // On 200 the fetch button is disabled through handler.post so the view change
                    // runs on the main thread. The handler is then given to the timer service
                    // before the service starts, so the countdown's 1001 and 1002 messages reach
                    // this screen.
                    if(errorCode == 200){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fetchCodeButton.setClickable(false);
                            }
                        });
                        RegisterCodeTimerService.setCallbackHandler(handler);
                        startService(serviceIntent);
                    }
                    // Sent for every parsed response, success or not; get returns an Object, which
                    // the handler turns into text with toString.
                    handler.obtainMessage(2006,jsonObject1.get("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    // Network and parse failures are only logged, so no toast appears in that
                    // case.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Repeats requestSmsCode's phone and network checks, then also requires a code of at least 4
     * characters before step 2 is sent.
     */
    private void verifySmsCode(){
        if(phoneEdit.getText().toString().length()!=11 || !InputValidator.isValidPhone(phoneEdit.getText().toString())){
            Toast.makeText(this,"手机号码不合法！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ApiClient.isNetworkAvailable(this)){
            Toast.makeText(this,"网络未连接！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(smsCodeEdit.getText().toString().length() < 4){
            Toast.makeText(this,"请输入正确的短信验证码！",Toast.LENGTH_SHORT).show();
            return;
        }
        oldPhoneNumber = phoneEdit.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("updatephonenumber_step",2);
                    // Step 2 identifies the account by the old number plus the typed code rather
                    // than by the token.
                    jsonObject.put("old_phonenumber",oldPhoneNumber);
                    jsonObject.put("sms_code",smsCodeEdit.getText().toString());
                    String res = ApiClient.request(ApiClient.userApiUrl,jsonObject);
                    JSONObject jsonObject1 = new JSONObject(res);
                    int errorCode = jsonObject1.getInt("errorCode");
                    String msg = jsonObject1.getString("msg");
                    if(errorCode == 200){
                        // The uuid is what the next screen sends with step 3, so it must come from
                        // this success response.
                        uuid = jsonObject1.getJSONObject("values").getString("uuid");
                        handler.obtainMessage(2006,msg).sendToTarget();
                        Intent intent = new Intent(ChangeBindPhoneNumberActivity.this,ChangeBindPhoneNumberNextActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("uuid",uuid);
                        bundle.putSerializable("old_phonenumber",oldPhoneNumber);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here means Back from the next screen does not return to step
                        // 1.
                        finish();
                    }else{
                        handler.obtainMessage(2006,msg).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_fetchCode_bt:
                requestSmsCode();
                break;
            case R.id.next_bt:
                verifySmsCode();
                break;
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. 1001 and 1002
     * come from the countdown, and 2006 carries a server message to toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 1002 ends the countdown: the button becomes clickable again and shows the given
                // text.
                case 1002:
                    fetchCodeButton.setClickable(true);
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                // 1001 only updates the button text while it stays unclickable.
                case 1001:
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                case 2006:
                    Toast.makeText(ChangeBindPhoneNumberActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private String oldPhoneNumber = "";
    private String uuid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone_number);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("修改绑定手机号");
        toolbar.setTitleTextColor(Color.WHITE);
        // Portrait orientation is requested in code, not just in the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; false is returned for every key, including Back.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
