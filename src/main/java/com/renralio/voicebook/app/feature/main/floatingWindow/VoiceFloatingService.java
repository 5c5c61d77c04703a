/*
 * Runs a floating microphone button and offline speech recognition from a background service.
 * onCreate builds the floating view, registers a local broadcast receiver that shows or hides it,
 * and starts SDK init. onStartCommand shows the view and wires its click to startRecognition.
 * Recognition can begin once automatically, when the SDK reports auth code 0 while the view
 * exists, and again on each tap; each start first ends the session held in aiHandle. Results reach
 * responseListener, where they are only decoded and logged, and onDestroy removes the view, the
 * receiver and any open session.
 */
package com.renralio.voicebook.app.feature.main.floatingWindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiResponseListener;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.aikit.core.ErrType;
import com.iflytek.aikit.core.JLibrary;
import com.iflytek.aikit.core.media.listener.DecibelListener;
import com.iflytek.aikit.media.record.PcmRecorder;
import com.renralio.voicebook.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class VoiceFloatingService extends Service {

    /**
     * Action names matched by receiver; senders must broadcast them through LocalBroadcastManager,
     * because the receiver is registered there and not with the system.
     */
    public static String actionShowFloating = "action_show_floating";
    public static String actionDismissFloating = "action_dismiss_floating";

    /**
     * Set in onCreate and nulled in onDestroy; every user checks for null, so a broadcast or an
     * SDK callback arriving after destruction does nothing.
     */
    public VoiceFloatingView floatingView = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The view exists before the receiver is registered and before initSdk runs, so an early
        // show broadcast or auth callback already finds it.
        this.floatingView = new VoiceFloatingView(this);

        IntentFilter localIntentFilter = new IntentFilter(actionShowFloating);
        localIntentFilter.addAction(actionDismissFloating);

        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, localIntentFilter);

        initSdk();
    }

    /**
     * Dispatches on the intent action: show attaches the overlay window and dismiss removes it.
     * Other actions are ignored, and both calls do nothing when the view is already in that state.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VoiceFloatingService.actionShowFloating.equals(intent.getAction())) {
                if (VoiceFloatingService.this.floatingView != null) {
                    VoiceFloatingService.this.floatingView.show();
                }
            } else if (VoiceFloatingService.actionDismissFloating.equals(intent.getAction())) {
                if (VoiceFloatingService.this.floatingView != null) {
                    VoiceFloatingService.this.floatingView.hide();
                }
            }
        }
    };

    @Override
    public void onDestroy() {

        if (this.floatingView != null) {
            this.floatingView.hide();
        }

        this.floatingView = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);

        //9、结束本次识别
        if (aiHandle != null) {
            // Stops the session last opened by startRecognition, if there was one.
            AiHelper.getInst().end(aiHandle);
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven by start commands and local broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.floatingView != null) {
            // Every start command shows the view (a no-op if it is already attached) and replaces
            // its click listener, so repeated starts still leave a single listener.
            this.floatingView.show();
            this.floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击悬浮窗开始识别
                    onSdkInitialized(VoiceFloatingService.this);
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handle of the current recognition session; null until the first start and replaced by each
     * startRecognition call.
     */
    public AiHandle aiHandle;
    /**
     * The listeners are registered on the calling thread before init starts on a worker thread.
     * The auth result reaches coreListener, which starts recognition on success.
     */
    public final void initSdk() {
        //获取授权目录
        String authDirPath = getApplicationContext().getExternalFilesDir("workDir").getAbsolutePath();
        File file = new File(authDirPath);
        // Makes the external workDir folder if it is absent.
        file.mkdirs();
        String filePath = this.getFilesDir() + "/offline";
        //1、构造离线授权参数
        int interval = Integer.MAX_VALUE;
        Log.d("离线测试","interval:"+interval);
        // Credentials come from string resources; Integer.MAX_VALUE is passed straight through as
        // authInterval, SDK logging is off and the log count is capped at 1.
        BaseLibrary.Params params = BaseLibrary.Params.builder()
                .appId(getResources().getString(R.string.ifly_open_appid))
                .apiKey(getResources().getString(R.string.ifly_open_api_key))
                .apiSecret(getResources().getString(R.string.ifly_open_api_secret))
                .workDir(filePath)
                .logOpen(false)
                .iLogMaxCount(1)
                .authInterval(interval)
                .build();
        //3、注册监听器
        JLibrary.getInst().registerListener(coreListener);
        JLibrary.getInst().registerListener(responseListener);
        //2、执行离线初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                // initEntry runs on its own thread, so onCreate returns while auth proceeds; the
                // outcome arrives through coreListener.
                JLibrary.getInst().initEntry(getApplicationContext(), params);
            }
        }).start();
    }
    //SDK初始化监听回调接口
    public CoreListener coreListener = new CoreListener() {
        @Override
        public void onAuthStateChange(ErrType type, int code) {
            // Only code 0 starts recognition, and only while the service lives. Any other code is
            // just logged, so nothing starts automatically.
            if (code == 0) {
                Log.d("离线测试", "SDK初始化成功: " + code);

                if (VoiceFloatingService.this.floatingView != null) {
                    onSdkInitialized(VoiceFloatingService.this);
                }
            } else {

                Log.d("离线测试", "SDK初始化失败: " + code);
            }
        }
    };
    // 引擎结果监听
    public AiResponseListener responseListener = new AiResponseListener() {
        //回调结果
        @Override
        public void onResult(String abilityId, int outputId, List<AiResponse> list, Object usrContext) {
            // A null or empty batch is ignored.
            if (list == null || list.size() <= 0) {
                return;
            }
            for (int b = 0; b < list.size(); b++) {
                String key = list.get(b).getKey();
                byte[] data = list.get(b).getValue();
                String result = null;
                try {
                    // Each value is decoded as GBK; if that charset were unsupported, result stays
                    // null and the text "null" is logged.
                    result = new String(data, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d("离线测试", key + "： " + result);
                // Keys containing plain or pgs are logged a second time under a separate tag; for
                // example, key pgs is logged twice and any other key once.
                if(key.contains("plain")||key.contains("pgs")){
                    Log.d("测试离线", "key值加上结果值 "+key+": \n "+result);
                }

            }
        }
        //事件结果
        @Override
        public void onEvent(String abilityId, int outputId, int value, List<AiResponse> list, Object usrContext) {
            Log.i("离线测试","onEvent:"+abilityId+",event:"+value);
        }

        @Override
        public void onError(String abilityId, int outputId, int errorCode, String errMsg, Object usrContext) {
            Log.d("离线测试","错误通知，能力执行终止,Ability "+abilityId+" ERROR::"+errMsg+",err code:"+errorCode);

        }
    };

    /**
     * Shared entry point for the tap handler and the auth callback; it only delegates to
     * startRecognition on the given instance.
     */
    public static void onSdkInitialized(VoiceFloatingService service) {
        service.startRecognition();
    }

    /**
     * Steps run in order: initEngine, two specifyDataSet calls, parameter build, end of any prior
     * session, start, then microphone recording into the new handle. A failing step logs and
     * returns, skipping the rest; an initEngine failure is only logged inside initEngine and does
     * not stop this method.
     */
    public final void startRecognition() {
        initEngine();
        //5、指定数据集
        int ret = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_NOT_REP", new int[]{0});
        if (ret != 0) {
            Log.d("离线测试", "open esr specifyDataSet 失败：" + ret);
            return;
        }
        ret = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_REPLACE", new int[]{1});
        if (ret != 0) {
            Log.d("离线测试", "open esr specifyDataSet 失败：" + ret);
            return;
        }
        Log.d("离线测试", "open esr specifyDataSet  success：" + ret);
        //6.构建引擎参数
        AiRequest.Builder builder = AiRequest.builder();
        builder.param("lmLoad", true);
        builder.param("vadLoad", true);
        builder.param("puncLoad", true);
        builder.param("numLoad", true);
        builder.param("postprocOn", true);
        builder.param("lmOn",true);
        builder.param("vadOn", true);
        builder.param("vadLinkOn", false);
        builder.param("vadSpeechEnd", 20000);
        builder.param("dialectType", 0);
        // A tap while a session runs ends that session before the new one starts.
        if (aiHandle != null) {
            AiHelper.getInst().end(aiHandle);
        }
        //7、启动识别
        aiHandle = AiHelper.getInst().start("e2b5a8bd3", builder.build(), null);
        // When the start fails, no recording begins.
        if (!aiHandle.isSuccess()) {
            Log.d("离线测试", "open esr start 失败1：" + aiHandle.getCode());
            return;
        }
        Log.d("离线测试", "open esr start  success：" + ret);
        //8、启动录音
        PcmRecorder.Builder recorderBuilder = PcmRecorder.Builder.build();
        recorderBuilder.setDecibelListener(new DecibelListener() {
            @Override
            public void onDecibel(int i) {
                Log.d("离线测试", "开始录音了");
            }

            @Override
            public void onError(int i, String s) {
                s.isEmpty();
            }
        });
        recorderBuilder.setBufferSize(320);
        AiHelper.getInst().record("e2b5a8bd3",aiHandle, recorderBuilder,"audio",null);
        // record reports failure through the same handle's code, so the code is checked after the
        // call.
        if (aiHandle.getCode() != 0){
            Log.d("离线测试", "open esr start 失败2：" + aiHandle.getCode());
            return;
        }
    }

    /**
     * Initializes the engine, then loads two custom text lists from fixed external paths under
     * indices 0 and 1 for startRecognition to select. Any nonzero code is only logged, and the
     * caller does not see it.
     */
    public final void initEngine(){
        // 初始化识别引擎
        int initEngine = AiHelper.getInst().engineInitNoParams("e2b5a8bd3");
        if (initEngine != 0){
            Log.d("离线测试", "engineInit Failed!" + initEngine);
        }else {
            Log.d("离线测试", "open esr engineInit  success："+initEngine);
            // 加载资源
            AiRequest.Builder loaddataBuilder = AiRequest.builder();

            loaddataBuilder.customText("PPROC_NOT_REP", "/sdcard/iflytek/edopen/proc/num_not_change_list", 0);
            loaddataBuilder.customText("PPROC_REPLACE", "/sdcard/iflytek/edopen/proc/replace_list", 1);
            int loadData = AiHelper.getInst().loadData("e2b5a8bd3", loaddataBuilder.build());
            if (loadData != 0){
                Log.d("离线测试", "open esr loadData 失败："+loadData);
                return;
            }
        }
    }
}
