/*
 * Runs the login-or-register screen for phone login and the entry points for third-party login.
 * When the phone field reaches 11 characters, a captcha is fetched and shown as a Base64 image.
 * Fetch-code sends the phone number and typed captcha to the SMS endpoint and starts
 * RegisterCodeTimerService with the shared handler. Login sends the phone number and SMS code
 * behind a loading overlay and, on success, opens IntroduceActivity with the token. Each request
 * runs on its own thread and reports through handler messages: 2005 carries a captcha image, 2006
 * a toast that also hides the overlay, and 1001/1002 the fetch button text.
 */
package com.renralio.voicebook.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renralio.voicebook.R;
import com.renralio.voicebook.UpdateChecker;
import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.StartupHelper;
import com.renralio.voicebook.wxapi.WXEntryActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Has to run after setContentView, since every view is looked up in the inflated layout. It
     * also creates the service intent that requestSmsCode starts and onDestroy stops.
     */
    protected void initViews() {
        serviceIntent = new Intent(this, RegisterCodeTimerService.class);
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        captchaEditText = (EditText) findViewById(R.id.captcha_et);
        captchaImage = (ImageView) findViewById(R.id.captcha_iv);
        smsCodeEditText = (EditText) findViewById(R.id.smsCode_et);
        fetchCodeButton = (Button) findViewById(R.id.fetchCode_bt);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        protocolButton = (Button) findViewById(R.id.protocol_bt);
        loginButton = (Button) findViewById(R.id.login_bt);
        qqButton = (ImageButton) findViewById(R.id.qqImage_bt);
        weixinButton = (ImageButton) findViewById(R.id.weixinImage_bt);
        weiboButton = (ImageButton) findViewById(R.id.weiboImage_bt2);
        loadingLayout = (RelativeLayout) findViewById(R.id.activity_login_rt);

        // 手机号输满11位时获取图片验证码
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so a fresh captcha is requested each time the text
                // reaches exactly 11 characters. Deleting a digit and typing it again asks again,
                // while any other length asks nothing.
                if (phoneEditText.getText().toString().length() == 11) {
                    requestCaptcha();
                }
            }
        });

        // 点击图片验证码时，重新获取验证码
        captchaImage.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        // Checked by default, so the login button starts enabled. It is only toggled later in
        // onClick's checkbox branch.
        agreeCheckBox.setChecked(true);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    private Intent serviceIntent;
    private EditText phoneEditText;
    private EditText captchaEditText;
    private ImageView captchaImage;
    private EditText smsCodeEditText;
    private Button fetchCodeButton;
    private CheckBox agreeCheckBox;
    private Button protocolButton;
    private Button loginButton;
    private ImageButton qqButton;
    private ImageButton weixinButton;
    private ImageButton weiboButton;
    /**
     * Full-screen loading overlay. It is shown for login and third-party clicks, and hidden by a
     * 2006 message, the first Back press, or onResume.
     */
    private RelativeLayout loadingLayout;

    /**
     * Built with the activity on the UI thread, so every case may touch views. 1001 and 1002 are
     * not posted here; this handler is passed to RegisterCodeTimerService.setHandler before the
     * service starts.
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
                    Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 2005:
                    Bitmap bitmap = decodeBase64Bitmap(msg.obj.toString());
                    captchaImage.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    /**
     * Decodes the captcha text with Base64.DEFAULT and then as image bytes. BitmapFactory returns
     * null for bytes it cannot decode, and setImageBitmap(null) then clears the image.
     */
    private Bitmap decodeBase64Bitmap(String str) {
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The argument is a package name. getPackageInfo throws NameNotFoundException when no package
     * by that name is installed, which is mapped to false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    void requestCaptcha() {
        // Same checks as requestSmsCode: length first, then InputValidator, so a 10-digit entry
        // never reaches the validator.
        if (phoneEditText.getText().toString().length() != 11 || !InputValidator.isValidMobile(phoneEditText.getText().toString())) {
            Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // 网络正常
        if (!ApiClient.isNetworkAvailable(this)) {
            Toast.makeText(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // 先获取图片验证码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("phonenumber", phoneEditText.getText().toString());
                    String response = ApiClient.request(ApiClient.CAPTCHA_URL, params);

                    JSONObject obj = new JSONObject(response);
                    // On errorCode 200 the Base64 captcha string is sent as a 2005 message;
                    // otherwise the server's msg is toasted. Exceptions are only logged, so the
                    // old image stays.
                    if (obj.getInt("errorCode") == 200) {
                        // 验证码获取成功
                        JSONObject values = new JSONObject(obj.getString("values"));
                        String captcha = values.getString("captcha");
                        handler.obtainMessage(2005, captcha).sendToTarget();
                    } else {
                        // 网络请求失败
                        handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds a captcha check to the phone and network checks. Fewer than 4 characters, such as
     * "abc", is rejected before any request is made.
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

        // 验证码应先输入
        if (captchaEditText.getText().toString().length() < 4) {
            Toast.makeText(this, "\u8bf7\u5148\u8f93\u5165\u4e0a\u65b9\u6b63\u786e\u7684\u56fe\u7247\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // 请求短信验证码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("phonenumber", phoneEditText.getText().toString());
                    // The typed captcha goes with the phone number, so the server can check it
                    // against the image fetched earlier.
                    params.put("image_code", captchaEditText.getText().toString());
                    String response = ApiClient.request(ApiClient.SMS_CODE_URL, params);

                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("errorCode") == 200) {
                        // 短信请求成功，启动计时器服务，用于短信验证码请求
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fetchCodeButton.setClickable(false);
                            }
                        });
                        // The handler is set before startService so the service has a target as
                        // soon as it runs.
                        RegisterCodeTimerService.setHandler(handler);
                        startService(serviceIntent);
                    }
                    // Runs on both success and failure, so the server's msg is shown whenever the
                    // reply parses.
                    handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Unlike the SMS request, there is no phone-number check here. The phone number is read from
     * the field when the worker runs.
     */
    void login() {
        if (!ApiClient.isNetworkAvailable(this)) {
            Toast.makeText(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (smsCodeEditText.getText().toString().length() <= 3) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        // The overlay is shown before the request. It is hidden by a 2006 message, by the first
        // Back press, or in onResume. An IO or JSON error also sends a 2006 message.
        loadingLayout.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("register_location", AppInfo.registerLocation);
                    // The phone login always sends the fixed identify_type 1001 with the phone
                    // number as identifier. BindActivity instead forwards the type it was launched
                    // with.
                    params.put("identify_type", 1001);
                    params.put("identifier", phoneEditText.getText().toString());
                    params.put("sms_code", smsCodeEditText.getText().toString());
                    String response = ApiClient.request(ApiClient.LOGIN_URL, params);

                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("errorCode") == 200) {
                        // This 2006 toast also hides the overlay before the screen moves on to
                        // IntroduceActivity.
                        handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();

                        // values is a JSON string inside the reply, so it is parsed again to get
                        // the token.
                        JSONObject values = new JSONObject(obj.getString("values"));
                        String token = values.getString("token");
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        Intent intent = new Intent(LoginActivity.this, IntroduceActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    handler.obtainMessage(2006, obj.getString("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Unlike the other requests here, failures here are also reported through
                    // 2006, which hides the overlay that login showed.
                    handler.obtainMessage(2006, e.toString()).sendToTarget();
                }
            }
        }).start();
    }

    void openProtocol() {
        startActivity(new Intent(this, RegisterProtocalActivity.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captcha_iv:
                requestCaptcha();
                break;
            case R.id.fetchCode_bt:
                // A StartupHelper is constructed only while its static started flag is false. The
                // same guard runs here, in two of the three third-party branches below, and in
                // onCreate.
                if (!StartupHelper.started) {
                    new StartupHelper(getApplicationContext());
                }
                requestSmsCode();
                break;
            case R.id.protocol_bt:
                openProtocol();
                break;
            case R.id.login_bt:
                login();
                break;
            case R.id.qqImage_bt:
                loadingLayout.setVisibility(View.VISIBLE);
                if (!StartupHelper.started) {
                    new StartupHelper(getApplicationContext());
                }
                startActivity(new Intent(this, QQLoginActivity.class));
                finish();
                break;
            case R.id.weixinImage_bt:
                // The overlay and WXEntryActivity are used only when the named package is
                // installed; otherwise a toast is shown and the overlay stays hidden.
                if (isAppInstalled("com.tencent.mm")) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (!StartupHelper.started) {
                        new StartupHelper(getApplicationContext());
                    }
                    Intent intent = new Intent(this, WXEntryActivity.class);
                    Bundle bundle = new Bundle();
                    // WXEntryActivity receives first=true through its extras.
                    bundle.putBoolean("first", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "\u624b\u673a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u4e0d\u80fd\u4f7f\u7528\u5fae\u4fe1\u7b2c\u4e09\u65b9\u767b\u5f55\u529f\u80fd\uff01", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weiboImage_bt2:
                loadingLayout.setVisibility(View.VISIBLE);
                if (!StartupHelper.started) {
                    new StartupHelper(getApplicationContext());
                }
                startActivity(new Intent(this, WeiboLoginActivity.class));
                finish();
                break;
            case R.id.checkbox:
                // The login button follows the agreement box. Unchecking it greys the button and
                // disables it; checking it restores the set colour and enables it.
                if (agreeCheckBox.isChecked()) {
                    loginButton.setBackgroundColor(Color.parseColor("#f88726"));
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setBackgroundColor(Color.GRAY);
                    loginButton.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //!!!!!! 设置主题，这句必须要放在setContentView之前
        setTheme(R.style.splashScreenTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        toolbar.setTitle("\u767b\u5f55\u6216\u6ce8\u518c");
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initViews();

        // An update check runs on every creation of this screen.
        new UpdateChecker(this).execute();

        if (!StartupHelper.started) {
            new StartupHelper(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //!!!!! 程序退出时停止计数器服务
        stopService(serviceIntent);
    }

    /**
     * Starts at 0, so the first Back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    /**
     * 重写监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms stores that time. Another press at 11,500 ms is 1,500
            // ms later, within the window, so the screen closes. A press at 12,500 ms instead
            // shows the toast again and resets the time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this screen directly, whereas BindActivity's Up opens LoginActivity.
        if (id == android.R.id.home) {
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
        // Hides the overlay whenever the screen returns to the foreground, so an overlay shown for
        // login or a third-party click does not stay up on return.
        loadingLayout.setVisibility(View.GONE);
    }
}
