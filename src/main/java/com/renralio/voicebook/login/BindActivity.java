/*
 * Lets the user bind a phone number to the account given by the uuid and identify_type extras. The
 * fetch-code button runs requestSmsCode, which validates the number and calls the server on a
 * worker thread. On success it disables the button, hands the shared handler to
 * RegisterCodeTimerService and starts that service; after that, 1001 and 1002 messages on the
 * handler update the button. The bind button runs bindPhone, which sends the saved number and the
 * SMS code and, on success, opens IntroduceActivity with the returned token. Server messages reach
 * the UI as 2006 toasts, and Back or Up returns to LoginActivity.
 */
package com.renralio.voicebook.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.InputValidator;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private EditText smsCodeEditText;
    private Button fetchCodeButton;
    private Button bindButton;
    /**
     * Read once from the launching extras and sent with both the SMS-code request and the bind
     * request.
     */
    private String uuid;
    private Toolbar toolbar;
    /**
     * The same service intent starts the timer service in requestSmsCode and stops it in
     * onDestroy, so both calls target one component.
     */
    private Intent intent;
    /**
     * Forwarded unchanged as identify_type in the bind request.
     */
    private int identifyType;

    /**
     * Has to run after setContentView, because every findViewById here looks up views in the
     * inflated layout.
     */
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        intent = new Intent(this, RegisterCodeTimerService.class);
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        smsCodeEditText = (EditText) findViewById(R.id.smsCode_et);
        fetchCodeButton = (Button) findViewById(R.id.fetchCode_bt);
        bindButton = (Button) findViewById(R.id.bind_bt);

        bindButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
    }

    /**
     * Built on the thread that constructs the activity, so handleMessage runs on the UI thread and
     * may touch views. This class does not post 1001 or 1002 itself; it passes this handler to
     * RegisterCodeTimerService.setHandler before the service starts. A 1002 message also makes the
     * fetch button clickable again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                case 1002:
                    fetchCodeButton.setClickable(true);
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                case 2006:
                    Toast.makeText(BindActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * A snapshot of the field, taken when a code is requested after validation passes. bindPhone
     * sends this value rather than the live text, so editing the field after requesting a code
     * does not change the number bound. It stays empty until the first request passes both checks.
     */
    private String phoneNumber = "";

    /**
     * Checks the length before the validator, so a 10-digit entry such as "1380013800" is rejected
     * without calling InputValidator.
     */
    void requestSmsCode() {
        if (phoneEditText.getText().toString().length() != 11 || !InputValidator.isValidMobile(phoneEditText.getText().toString())) {
            Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // 网络正常
        if (!ApiClient.isNetworkAvailable(this)) {
            Toast.makeText(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // 请求短信验证码
        phoneNumber = phoneEditText.getText().toString();
        // ApiClient.request returns the response as a String on the calling thread, so the request
        // runs on a new thread and reports back only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("uuid", uuid);
                    params.put("bindphonenumber", phoneEditText.getText().toString());
                    String response = ApiClient.request(ApiClient.BIND_SMS_CODE_URL, params);

                    JSONObject obj = new JSONObject(response);
                    // Only errorCode 200 counts as success. Any other code skips the timer and
                    // just shows the server's msg.
                    if (obj.getInt("errorCode") == 200) {
                        // 短信请求成功，启动计时器服务，用于短信验证码请求
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fetchCodeButton.setClickable(false);
                            }
                        });
                        // The handler is set before startService so the service already has a
                        // target when it starts.
                        RegisterCodeTimerService.setHandler(handler);
                        BindActivity.this.startService(intent);
                    }
                    // Runs on both success and failure, so the server's msg is always shown when
                    // the reply parses.
                    handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    // A failed request or malformed reply is only logged, and the button state
                    // stays unchanged.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The SMS code must be at least 4 characters, so "123" is rejected and "1234" is sent.
     */
    void bindPhone() {
        if (!ApiClient.isNetworkAvailable(this)) {
            Toast.makeText(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (smsCodeEditText.getText().toString().length() <= 3) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("identify_type", identifyType);
                    params.put("bindphonenumber", phoneNumber);
                    params.put("sms_code", smsCodeEditText.getText().toString());
                    params.put("uuid", uuid);
                    // Goes to the login endpoint, but with uuid and identify_type added to the
                    // bound number and code.
                    String response = ApiClient.request(ApiClient.LOGIN_URL, params);

                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("errorCode") == 200) {
                        handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();

                        // values arrives as a JSON string inside the reply, so it is parsed a
                        // second time to reach the token.
                        JSONObject values = new JSONObject(obj.getString("values"));
                        String token = values.getString("token");
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        Intent intent = new Intent(BindActivity.this, IntroduceActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from IntroduceActivity does not
                        // return here.
                        finish();
                        return;
                    }
                    handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fetchCode_bt:
                requestSmsCode();
                break;
            case R.id.bind_bt:
                bindPhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both extras are read before initViews and held for the lifetime of the activity.
        Bundle bundle = getIntent().getExtras();
        identifyType = bundle.getInt("identify_type");
        uuid = bundle.getString("uuid");

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //!!!!! 程序退出时停止计数器服务
        stopService(intent);
    }

    /**
     * 重写监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to a new LoginActivity and closes this screen, the same as the Up button
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
