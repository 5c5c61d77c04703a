/*
 * Base for screens that report how long each was shown. onStart captures the current function
 * name, onResume stamps the start time, and onStop posts the function, start time and seconds
 * shown to the stats endpoint on a new thread. All instances share AppInfo.reportParams, so the
 * writes and the post happen under one class-wide lock. A server reply of 4000 comes back through
 * a handler that logs the user out.
 */
package com.renralio.voicebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;

import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.LoginActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment {
    private long pageStartTime;
    private String startTimeText;
    private String pageFunctions;

    /**
     * Created with the looper of the thread that constructs the fragment, so handleMessage runs
     * there rather than on the reporting thread. Message 1002 carries the server's text.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    MainActivity.showToast(msg.obj.toString());
                    if (getActivity() == null) {
                        break;
                    }
                    // The saved account is cleared, and only if that save succeeds does it open
                    // the login screen and finish the host activity.
                    if (PrefsHelper.saveAccount(getContext(), "")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
        startTimeText = PrefsHelper.currentTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        pageFunctions = AppInfo.currentFunction;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Values are copied into finals now because the thread may run after a later onResume
        // overwrites the fields.
        final String stopFunctions = pageFunctions;
        final String stopStartTime = startTimeText;
        // Integer division truncates: resumed at 10,000 ms and stopped at 75,500 ms gives 65
        // seconds.
        final long persist_time = (System.currentTimeMillis() - pageStartTime)/1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String r;
                    synchronized (BaseFragment.class) {
                        AppInfo.reportParams.put("functions", stopFunctions);
                        AppInfo.reportParams.put("start_time", stopStartTime);
                        AppInfo.reportParams.put("persist_time", persist_time);
                        r = ApiClient.post(ApiClient.statsUrl, AppInfo.reportParams);
                    }
                    JSONObject jo = new JSONObject(r);
                    int errorCode = jo.getInt("errorCode");
                    if (errorCode == 4000) {//用户未登录
                        uiHandler.obtainMessage(1002, jo.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
