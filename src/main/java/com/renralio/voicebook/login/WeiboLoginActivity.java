/*
 * Runs Weibo sign-in on a blank page and sends the user on according to the app server's answer.
 * onCreate builds the SsoHandler and starts authorization with an AuthListener. onActivityResult
 * forwards results to that SsoHandler. On a valid session the listener posts the uid and access
 * token through ApiClient on a background thread and posts a code to handler. Handler runs on the
 * main thread, opens IntroduceActivity, BindActivity or LoginActivity, and finishes. These message
 * codes differ from QQLoginActivity: 2001 is success, 2002 is phone binding and 2003 is failure.
 */
package com.renralio.voicebook.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.renralio.voicebook.R;
import com.renralio.voicebook.common.AppInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginActivity extends Activity {

    private SsoHandler ssoHandler;
    private AuthInfo weiboAuth;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case starts the next activity and calls finish. Cases 2001 and 2002 carry the
            // raw server JSON, while 2003 carries plain text.
            switch (msg.what) {
                // 登陆失败
                case 2003:
                    // Every failure path shows its message and returns the user to LoginActivity.
                    String errorMsg = msg.obj.toString();
                    Toast.makeText(WeiboLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(WeiboLoginActivity.this, LoginActivity.class));
                    finish();
                    break;

                // 登陆成功
                case 2001:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Toast.makeText(WeiboLoginActivity.this, jsonObject.getString
                                ("msg"), Toast.LENGTH_SHORT).show();
                        // "values" is read as text and parsed again to reach the token passed to
                        // IntroduceActivity.
                        JSONObject values = new JSONObject(jsonObject.getString("values"));
                        String token = values.getString("token");
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        // 登陆成功，进入引导页
                        Intent intent = new Intent(WeiboLoginActivity.this, IntroduceActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(WeiboLoginActivity.this, "服务器端错误, 请换个方式登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WeiboLoginActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;


                // 需要绑定手机号
                case 2002:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Toast.makeText(WeiboLoginActivity.this, jsonObject.getString
                                ("msg"), Toast.LENGTH_SHORT).show();
                        JSONObject values = new JSONObject(jsonObject.getString("values"));
                        // Declared final because the dialog's positive button uses it later.
                        final String uuid = values.getString("uuid");
                        AlertDialog.Builder bookDialog;
                        bookDialog = new AlertDialog.Builder(WeiboLoginActivity.this);
                        bookDialog.setMessage("音书以手机号码作为用户账号，请先关联手机号，下次即可用微博直接登录");
                        // Without a cancel path, only the two buttons can close the dialog, and
                        // both leave this activity.
                        bookDialog.setTitle("提示").setCancelable(false);
                        bookDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(WeiboLoginActivity.this, BindActivity.class);
                                Bundle bundle = new Bundle();
                                // 4001 matches the identify_type that AuthListener sends to the
                                // server, passed along with the uuid from the reply.
                                bundle.putInt("identify_type", 4001);
                                bundle.putString("uuid", uuid);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                        bookDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(WeiboLoginActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        bookDialog.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(WeiboLoginActivity.this, "服务器端错误, 请换个方式登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WeiboLoginActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler stays null until onCreate has run, so results are forwarded only after
        // authorization has started.
        if (ssoHandler != null) {
            // The SsoHandler uses this result to call back into the AuthListener given to
            // authorize.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_white_page);
        weiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "follow_app_official_microblog");
        // Authorization starts right away, so the page is only a placeholder until one of the
        // listener callbacks fires.
        ssoHandler = new SsoHandler(WeiboLoginActivity.this, weiboAuth);
        ssoHandler.authorize(new AuthListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to LoginActivity explicitly.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Turns the Weibo authorization outcome into handler messages. Only onComplete with a valid
     * session reaches the server.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is parsed from the callback bundle. An invalid session skips the server
            // and reports a failure code instead.
            if (accessToken.isSessionValid()) {
                final String access_token = values.getString("access_token");
                final String uid = values.getString("uid");
                // 将第三方通过微博获得用户基本信息提交给服务端判断
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject sendData = new JSONObject();
                            sendData.put("identify_type", 4001);
                            sendData.put("access_token", access_token);
                            sendData.put("uid", uid);
                            sendData.put("register_location", AppInfo.registerLocation);
                            String returnData = ApiClient.post(ApiClient.url, sendData);
                            JSONObject returnDataJson = new JSONObject(returnData);
                            // The code picks the message. For example, 200 becomes 2001 with the
                            // full reply, 300 becomes 2002, and any other value becomes 2003 with
                            // the reply's "msg".
                            int errorCode = returnDataJson.getInt("errorCode");
                            // 解析服务器端返回的数据，如果登陆成功
                            if (errorCode == 200) {
                                handler.obtainMessage(2001, returnData).sendToTarget();
                            } else if (errorCode == 300) { //  需要绑定手机号
                                handler.obtainMessage(2002, returnData).sendToTarget();
                            } else {
                                String errorMsg = returnDataJson.getString("msg");
                                handler.obtainMessage(2003, errorMsg).sendToTarget();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            handler.obtainMessage(2003, "微博第三方服务端错误，请换个方式登录！").sendToTarget();
                        }
                    }
                }).start();
            } else {
                String code = values.getString("code");
                String message = "授权失败，请换个方式登录！";
                // The message gets a second line with the error code only when the bundle carries
                // a non-empty "code". For example, code "21330" makes the toast end with that
                // code.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\n错误码: " + code;
                }
                handler.obtainMessage(2003, message).sendToTarget();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling behaves like any other failure and returns the user to LoginActivity.
            handler.obtainMessage(2003, "用户取消授权！").sendToTarget();
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            // The exception's details are not shown. The user only sees a fixed message.
            handler.obtainMessage(2003, "授权异常，请换个方式登录！").sendToTarget();
        }
    }
}
