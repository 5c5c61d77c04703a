/*
 * Reports how long each screen built on this base stays visible as a usage statistic. onStart
 * stamps the start time. onStop hands a snapshot of functionName, that time and the elapsed
 * seconds to a background thread, which fills the shared AppInfo.statistics map and posts it
 * through ApiClient. An error code of 4000 goes back to the main thread through the handler, which
 * shows the message, clears the login token and opens the login screen.
 */
package com.renralio.voicebook.voicegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.LoginActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voicegame Share版本的父类
 */
public class VoicegameActivityBase extends Activity {
    private long startMillis;
    private String startTime;
    protected String functionName;
    /**
     * Created while the activity is constructed, so messages run on that thread's looper; the UI
     * calls here rely on that being the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:  //already login in other phone
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // The login screen opens only when clearing the token reports success.
                    if (PrefsHelper.setLoginToken(getApplicationContext(), ""))
                        startActivity(new Intent(VoicegameActivityBase.this, LoginActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        startMillis = System.currentTimeMillis();
        startTime = PrefsHelper.getCurrentTime();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Copied into finals so the thread reports the values of this stop even if a later onStart
        // overwrites the fields.
        final String stopFunction = functionName;
        final String stopStartTime = startTime;
        // Integer division truncates: 125,900 ms visible gives 125 s.
        final long persistSeconds = (System.currentTimeMillis() - startMillis) / 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //合成统计信息
                    String response;
                    // AppInfo.statistics is one shared map, so filling and posting happen under
                    // the class lock to keep another stopping screen from mixing its fields into
                    // this request.
                    synchronized (VoicegameActivityBase.class) {
                        AppInfo.statistics.put("functions", stopFunction);         //功能
                        AppInfo.statistics.put("start_time", stopStartTime);             //开始时间
                        AppInfo.statistics.put("persist_time", persistSeconds);   //持续时间(s)
                        response = ApiClient.post(ApiClient.statisticUrl, AppInfo.statistics);
                    }
                    JSONObject responseJson = new JSONObject(response);
                    int errorCode = responseJson.getInt("errorCode");
                    if (errorCode != 200 && errorCode == 4000) {  //already login in other place
                        handler.obtainMessage(1002, responseJson.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
