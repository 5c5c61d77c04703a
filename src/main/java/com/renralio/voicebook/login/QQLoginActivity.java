/*
 * Runs QQ sign-in on a blank page and sends the user on according to the app server's answer.
 * onCreate calls login, which starts Tencent authorization with a QQAuthListener. onActivityResult
 * passes the returned data back to that same listener. The listener's background thread posts the
 * openid and access token through ApiClient and turns the reply's errorCode into a message for
 * handler. Handler runs on the main thread, opens IntroduceActivity, BindActivity or
 * LoginActivity, and finishes this activity.
 */
package com.renralio.voicebook.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renralio.voicebook.R;
import com.renralio.voicebook.common.AppInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends Activity {

    private QQAuthListener authListener;
    private Tencent tencent;

    /**
     * Every case ends by starting another activity and calling finish. Cases 2000 and 2002 carry
     * the raw server reply as JSON text, while 2001 carries a plain message to show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 登陆成功
                case 2000:
                    try {
                        // The reply must hold "msg" and "values". getString returns the nested
                        // values as text, so it is parsed a second time to reach the token.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Toast.makeText(QQLoginActivity.this, jsonObject.getString
                                ("msg"), Toast.LENGTH_SHORT).show();
                        JSONObject values = new JSONObject(jsonObject.getString("values"));
                        String token = values.getString("token");
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        // 登陆成功，进入引导页
                        Intent intent = new Intent(QQLoginActivity.this, IntroduceActivity.class);
                        // The token reaches IntroduceActivity only as the "token" extra.
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(QQLoginActivity.this, "服务器端错误, " +
                                "请换个方式登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(QQLoginActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;

                // 登录失败
                case 2001:
                    // For this code msg.obj is already the text to display, not JSON.
                    String str = msg.obj.toString();
                    Toast.makeText(QQLoginActivity.this, str, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(QQLoginActivity.this, LoginActivity.class));
                    finish();
                    break;

                // 需要绑定手机号
                case 2002:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Toast.makeText(QQLoginActivity.this, jsonObject.getString
                                ("msg"), Toast.LENGTH_SHORT).show();
                        JSONObject values = new JSONObject(jsonObject.getString("values"));
                        // Declared final because the positive-button listener reads it after this
                        // method returns.
                        final String uuid = values.getString("uuid");
                        AlertDialog.Builder bookDialog;
                        bookDialog = new AlertDialog.Builder(QQLoginActivity.this);
                        bookDialog.setMessage("音书以手机号码作为用户账号，请先关联手机号，下次即可用QQ直接登录");
                        // Because the dialog cannot be cancelled, it closes only through one of
                        // the two buttons, and each button leaves this activity.
                        bookDialog.setTitle("提示").setCancelable(false);
                        bookDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(QQLoginActivity.this, BindActivity.class);
                                Bundle bundle = new Bundle();
                                // 3001 is the same identify_type that QQAuthListener sends to the
                                // server, passed along with the uuid from the server's reply.
                                bundle.putInt("identify_type", 3001);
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
                                Intent intent = new Intent(QQLoginActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        bookDialog.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(QQLoginActivity.this, "服务器端错误, 请换个方式登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(QQLoginActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * authListener is assigned before tencent.login so that onActivityResult has the listener to
     * forward the result to.
     */
    void login() {
        authListener = new QQAuthListener();

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencent.login(this, "all", authListener);
    }

    private class QQAuthListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // Assumes the SDK delivers its result as a JSONObject holding "access_token" and
            // "openid".
            final JSONObject json = (JSONObject) o;
            // The server call blocks, so it runs on a new thread, and the UI is reached only
            // through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String access_token = json.getString("access_token");
                        String openid = json.getString("openid");
                        // 将第三方通过qq获得用户基本信息提交给服务端判断
                        JSONObject sendData = new JSONObject();
                        sendData.put("identify_type", 3001);
                        sendData.put("identifier", openid);
                        sendData.put("credential", access_token);
                        sendData.put("register_location", AppInfo.registerLocation);
                        String returnData = ApiClient.post(ApiClient.url, sendData);
                        JSONObject returnDataJson = new JSONObject(returnData);
                        // The code picks the message. For example, 200 becomes 2000 with the full
                        // reply, 300 becomes 2002 with the full reply, and 500 becomes 2001 with
                        // the reply's "msg".
                        int errorCode = returnDataJson.getInt("errorCode");
                        // 解析服务器端返回的数据，如果登陆成功
                        if (errorCode == 200) {
                            handler.obtainMessage(2000, returnData).sendToTarget();
                        } else if (errorCode == 300) { //  需要绑定手机号
                            handler.obtainMessage(2002, returnData).sendToTarget();
                        } else {
                            String errorMsg = returnDataJson.getString("msg");
                            handler.obtainMessage(2001, errorMsg).sendToTarget();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        handler.obtainMessage(2001, "QQ第三方服务端错误，请换个方式登录！").sendToTarget();
                    }
                }
            }).start();
        }

        @Override
        public void onError(UiError uiError) {
            // Both onError and onCancel go through handler as 2001, so the user lands back on
            // LoginActivity.
            handler.obtainMessage(2001, "未知错误！").sendToTarget();
        }

        @Override
        public void onCancel() {
            handler.obtainMessage(2001, "用户取消授权！").sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101: QQ 登录请求码
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_white_page);
        login();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to LoginActivity explicitly instead of only closing this page.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            finish();
        }
        return false;
    }
}
