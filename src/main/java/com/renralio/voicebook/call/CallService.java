/*
 * Long-running service that registers CallReceiver for outgoing-call and phone-state broadcasts,
 * plus its own call-state listener. When a call goes off-hook while a network is available, it may
 * show CallRingUpActivity and then polls the speakerphone every 100 ms on a Timer. As soon as the
 * speaker is on, the timer thread messages handler, which cancels the timer and opens
 * CallSpeakerOnActivity; going idle also cancels it. onDestroy removes both registrations and then
 * starts the service again, and onStartCommand asks the system to restart it after it is killed.
 */
package com.renralio.voicebook.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renralio.voicebook.util.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

/*
 *  电话服务
 *  调用onCallStateChanged监听通话状态的改变
 */

public class CallService extends Service {

    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private CallReceiver callReceiver;
    private AudioManager audioManager;
    /**
     * Replaced on each off-hook event, so only the most recent timer can be cancelled by idle,
     * handler or onDestroy.
     */
    private Timer speakerTimer;
    private boolean speakerCheckEnabled = true;

    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Meant only to be started; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
         /*--注册广播接收器，用于监听拨出电话和电话状态广播--*/
        callReceiver = new CallReceiver();//获取广播接收器CallReceiver()的实例
        IntentFilter intentFilter = new IntentFilter();//声明一个Intent.filter（意图过滤器）的实例,意图过滤器定义接收到的意图的类型（从广播监听来看，就是要监听哪些广播）
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");//为意图过滤器添加新的Action（动作）："android.intent.action.NEW_OUTGOING_CALL"即呼叫动作
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        // Priority 1000 puts this receiver early among the receivers of ordered broadcasts.
        intentFilter.setPriority(1000);//设置优先等级为1000
        registerReceiver(callReceiver, intentFilter);//注册callReceiver，监听的优先级为1000

        System.out.println("service started");


        /*-监听电话状态变化事件-*/
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        /*-声明监听服务，监听的事件的类型是电话状态变化-*/
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Kept for the timer task, which queries speakerphone state from its own thread.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }

    /**
     * 扬声器打开时停止计时并启动CallSpeakerOnActivity
     */

    Handler handler = new Handler(){
        // Created on the thread that builds the service, so the timer thread hands off here to
        // start the activity; cancelling first stops further polls after the speaker is found on.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (speakerTimer != null){
                speakerTimer.cancel();
            }
            Intent activityIntent = new Intent();
            activityIntent.setClass(getApplicationContext(), CallSpeakerOnActivity.class);
            // NEW_TASK is required to start an activity from an application context.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(activityIntent);
        }
    };

    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            //仅在网络可用时处理通话状态（挂断除外）
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // True when there is no usable network. The switch below runs only when it is false
            // or the call ended, so IDLE always stops polling and other states need a network.
            boolean whetherStartVoicebook = (activeNetwork != null && activeNetwork.isAvailable()) ? false : true;
            if (!whetherStartVoicebook || state == TelephonyManager.CALL_STATE_IDLE) {
                // A ringing state has no case here, so it passes the check but does nothing.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (speakerTimer != null){
                            speakerTimer.cancel();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Defaults to true, so the tip appears on every answered or dialed call
                        // until the user turns it off in CallRingUpActivity.
                        if (PrefsHelper.getBoolean(getApplicationContext(), "whether_show_when_call_ring_up", true)){
                            Intent activityIntent = new Intent();
                            activityIntent.setClass(getApplicationContext(), CallRingUpActivity.class);
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(activityIntent);
                        }
                        speakerTimer = new Timer();
                        // First check runs after 100 ms and then every 100 ms on the timer's own
                        // thread until something cancels it.
                        speakerTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // While the speaker stays on and the message has not been handled
                                // yet, each tick sends another message.
                                if (audioManager.isSpeakerphoneOn() && speakerCheckEnabled) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }, 100, 100);
                        break;
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate so this instance stops getting call events.
        unregisterReceiver(callReceiver);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        if (speakerTimer != null){
            speakerTimer.cancel();
        }
        // Starts a fresh instance as soon as this one is destroyed, so the call monitoring
        // resumes.
        Intent restartService = new Intent();
        restartService.setClass(this, CallService.class);
        startService(restartService);
    }

    /**
     * should return START_STICKY to restart service if it was killed by system.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
