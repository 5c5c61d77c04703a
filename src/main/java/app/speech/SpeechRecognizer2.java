/*
 * Runs one shared real-time speech recognition session. It checks engine authorization and the
 * record permission, starts the recorder with a billing listener, brings up the cloud recognition
 * engine, and posts results, volume, billing and lifecycle events on EventBus. Start order
 * matters: stopAll first tears down any earlier session, then the recorder starts, then the engine
 * callback is installed and createEngine runs. Capture is resumed from onInit, 200 ms after status
 * 0, but only while the far-field screen or the floating service runs. Recorder callbacks feed
 * each PCM buffer to the engine and turn recorder states into far-field or dialect billing. The
 * per-minute billing ticks update the quota counters and call release when time runs out.
 */
package app.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.quavador.QuavaDorAuthUtils;
import com.quavador.CloudLASRRealTimeUtils;
import com.quavador.VoiOpusCodec;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.media.record.AudioRecordManager;

import caption.UsageReporter;
import event.EventMessage;
import id.SpeechEvent2;
import org.greenrobot.eventbus.EventBus;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import recording.RecordListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.WebSocket;

/**
 * @description SpeechRecognizer
 */
public class SpeechRecognizer2 {

    /**
     * Created on the first start and reused afterwards; stopAll only stops recording on it.
     */
    private AudioRecordManager recordManager;
    /**
     * When non-null, stopAll posts ON_LOADING, closes it with code 1000 and clears it.
     */
    private WebSocket socket;
    /**
     * When non-null, every recorded buffer is also encoded through it; stopAll stops it, destroys
     * it and clears it.
     */
    private VoiOpusCodec opusCodec;

    /**
     * Mode passed to startRecord each time capture resumes; the public entry points use 0 or 1.
     */
    private int recordMode;
    /**
     * Set by release and cleared the next time billing starts (recorder state 2).
     */
    private boolean releasing;

    /**
     * Held weakly, so the singleton does not keep a closed activity reachable; callers check get()
     * before using it.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Set by requestRestart and consumed by the listener's stop callback, which resumes capture.
     */
    private boolean restartPending ;
    /**
     * Language of the start that may be waiting on the permission dialog. Null means onFirstUse
     * replays the mode-only path instead.
     */
    private String pendingLanguage;

    /**
     * Final masked results from the language path are appended here; bufferB collects those from
     * AsrCallback.
     */
    private StringBuffer bufferA = new StringBuffer();
    private StringBuffer bufferB = new StringBuffer();

    //region 单例
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call.
         */
        private final static SpeechRecognizer2 instance = new SpeechRecognizer2();

        public static SpeechRecognizer2 get() {
            return instance;
        }
    }

    private SpeechRecognizer2() {

    }

    public static SpeechRecognizer2 getInstance() {
        return InstanceHolder.get();
    }
    //endregion


    /**
     * 计算音量强度（分贝值）
     */
    private int computeVolumeLevel(byte[] data) {
        double sum = 0.0;
        // Reads two bytes per sample, low byte first, so data is expected to have an even length.
        for (int i = 0; i < data.length; i += 2) {
            int low = data[i] & 0xff;
            int high = (data[i + 1] & 0xff) << 8;
            int sample = low + high;
            // Values in the upper half are folded to 65535 - sample, e.g. 0xFFFF becomes 0 and
            // 0x8000 becomes 32767.
            if (sample >= (1 << 15)) {
                sample = (1 << 16) - 1 - sample;
            }
            sum += Math.abs(sample * sample);
        }
        // Divides by the byte count, not the sample count. Example: a single sample of 16 gives
        // 256 / 2 = 128, and 10 * log10(129) ≈ 21.1, which is returned as 21. An empty array gives
        // NaN, which the int cast turns into 0.
        double rms = sum / data.length;
        return (int) (10 * Math.log10(rms + 1));
    }

    //region 识别入口

    public void startRecognition(Context activity) {
        // No language is stored, so AsrCallback takes the engine language from the session's
        // language index.
        startRecognitionWith(activity, 0);
    }

    /**
     * 以录音模式 1 启动识别
     */
    public void startRecognitionInMode(Context activity) {
        startRecognitionWith(activity, 1);
    }
    /**
     * 按指定语言启动识别，language 非 cn 时按方言计费
     */
    public void startLanguageRecognition(Context activity, String language) {
        // Always mode 0. The language picks the billing listener: "cn" bills far-field and
        // anything else bills dialect. It is also passed to startEngine.
        startRecognitionWithLanguage(activity, 0, language);
    }
    //endregion

    //region 权限申请

    /**
     * 请求录音权限，若未授权则发起授权流程并返回 true，否则返回 false。
     */
    private boolean requestRecordPermission(final int mode) {
        // Returns false, letting the caller continue, when there is no activity to host a dialog
        // or the permission is already held.
        if (activityRef == null
                || activityRef.get() == null
                || PermissionManager.hasPermission(activityRef.get(),
                Manifest.permission.RECORD_AUDIO)
        ) {
            return false;
        }
        // An explanation dialog comes first, and the system request only follows the positive
        // button. Returning true makes the caller abandon this attempt; onFirstUse replays it.
        activityRef.get().createTwoButtonMessageDialog(
                "允许使用录音",
                "声阅想要获取您的【录音权限】来录制您的音频",
                "取消",
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // which:DialogInterface.BUTTON_NEGATIVE是"取消";DialogInterface.BUTTON_POSITIVE是"确定"
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            PermissionManager.getInstance().requestPermissions(
                                    activityRef.get(),
                                    new ArrayList<>(Collections.singletonList(Manifest.permission.RECORD_AUDIO)),
                                    new PermissionCallback() {
                                        @Override
                                        public void onGranted(final ArrayList<String> permissions) {
                                        }

                                        @Override
                                        public void onFirstUse() {
                                            if (null == activityRef.get()) {
                                                return;
                                            }
                                            // pendingLanguage is read when the callback fires, so
                                            // it replays whichever start path ran last.
                                            String language = pendingLanguage;
                                            if (language != null) {
                                                startRecognitionWithLanguage(activityRef.get(), mode, language);
                                            } else {
                                                startRecognitionWith(activityRef.get(), mode);
                                            }
                                        }

                                        @Override
                                        public void onPermanentlyDenied(ArrayList<String> permissions) {
                                            if (null == activityRef.get()) {
                                                return;
                                            }
                                            // After a permanent denial only the app settings can
                                            // grant access, so this dialog offers to open them.
                                            String message = PermissionMessages.buildMessage(permissions);
                                            activityRef.get().createTwoButtonMessageDialog(activityRef.get().getString(R.string.app_name),
                                                    message, "取消", "前往设置",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            // which:DialogInterface.BUTTON_NEGATIVE是"取消";DialogInterface.BUTTON_POSITIVE是"确定"
                                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                                PermissionManager.getInstance()
                                                                        .openAppSettings(activityRef.get());
                                                            }
                                                        }
                                                    }, false);

                                        }

                                        @Override
                                        public void onDenied(ArrayList<String> deniedPermissions) {
                                        }
                                    });
                        }

                    }
                }, false);
        return true;
    }
    //endregion

    //region 引擎可用性
    public synchronized boolean isEngineNull() {
        return CloudLASRRealTimeUtils.getInstance().isEngineNull();
    }

    /**
     * Called when quota runs out or the recorder fails. It toasts a timeout, tears everything down
     * through stopAll, then posts ON_RELEASE.
     */
    private void release() {
        releasing = true;
        if (activityRef != null && activityRef.get() != null) {
            ToastUtils.postShortToast(activityRef.get().getString(R.string.time_out));
        }
        stopAll();
        EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_RELEASE));
    }

    /**
     * 设置连接WebSocket对象
     */
    private synchronized void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    //endregion

    //region 远场识别启动

    /**
     * 按录音模式启动识别
     */
    private synchronized void startRecognitionWith(Context activity, int recordMode) {
        // Without successful authorization nothing is set up and only a toast is shown; the
        // context must be non-null for the resource lookup.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(activity.getResources().getString(R.string.quavador_toshibacd_et));
            return;
        }

        // Falls back to the top activity for dialogs. If neither one is a BaseActivity, the
        // previous reference stays in place.
        if (activity instanceof BaseActivity) {
            this.activityRef = new WeakReference<BaseActivity>((BaseActivity) activity);
        } else {
            Activity activity1 = ActivityStackUtils.getTopActivity();
            if (activity1 instanceof BaseActivity) {
                this.activityRef = new WeakReference<BaseActivity>((BaseActivity) activity1);
            }
        }
        // 1 判断权限
        this.pendingLanguage = null;
        // pendingLanguage is cleared first, so a permission grant replays this mode-only path.
        if (requestRecordPermission(recordMode)) {
            return;
        }
        // 停止其它引擎
        stopAll();
        // stopAll runs before the new mode is stored, so the previous engine, billing and
        // Bluetooth audio are torn down first.
        this.recordMode = recordMode;
        // 2 判断录音器是否存在
        if (this.recordManager == null) {
            this.recordManager = new AudioRecordManager();
        }
        // 3 开始录音
        this.recordManager.start(activity, new FarRecordListener());

        // stopAll reverses this Bluetooth audio routing.
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());

        // AsrCallback is installed before createEngine, so its onInit is the one that starts the
        // engine and resumes capture.
        CloudLASRRealTimeUtils.getInstance().setOnASRRealTimeSpeakingCallback(new AsrCallback());
        CloudLASRRealTimeUtils.getInstance().createEngine();


    }


    /**
     * 按指定语言启动识别
     */
    private synchronized void startRecognitionWithLanguage(Context context, int remoteFarfieldRecord, String language) {
        // Same sequence as startRecognitionWith. Here the language is kept for a permission
        // replay, picks the billing listener, and goes to startEngine.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(context.getResources().getString(R.string.quavador_toshibacd_et));
            return;
        }

        if (context instanceof BaseActivity) {
            this.activityRef = new WeakReference<BaseActivity>((BaseActivity) context);
        } else {
            Activity activity = ActivityStackUtils.getTopActivity();
            if (activity instanceof BaseActivity) {
                this.activityRef = new WeakReference<BaseActivity>((BaseActivity) activity);
            }
        }
        // 1 判断权限
        this.pendingLanguage = language;
        if (requestRecordPermission(remoteFarfieldRecord)) {
            return;
        }
        // 停止其它引擎
        stopAll();
        this.recordMode = remoteFarfieldRecord;
        // 2 判断录音器是否存在
        if (this.recordManager == null) {
            this.recordManager = new AudioRecordManager();
        }
        // 3 开始录音，cn 按远场计费，其它按方言计费
        this.recordManager.start(context, "cn".equals(language) ? new FarRecordListener() : new DialectRecordListener());

        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());

        // The inline callback closes over language, so the engine uses the requested language
        // instead of the session index; final text goes to bufferA.
        CloudLASRRealTimeUtils.getInstance().setOnASRRealTimeSpeakingCallback(new CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback() {
            @Override
            public void onInit(int status) {
                if (status == 0) {
                    CloudLASRRealTimeUtils.getInstance().startEngine(true, language);
                    // ON_OPEN is posted and capture resumed only while the far-field activity or
                    // floating service runs; otherwise resumeRecord is not called here.
                    if (FarActivity.isStarted || FloatService.serviceRunning) {
                        CrashReporter.getInstance().onLogSent("建立sibichi连接");
                        EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_OPEN));
                        // The 200 ms wait happens on a worker thread, not on the engine callback.
                        // An interrupt is logged and capture resumes anyway.
                        ThreadUtils.submitTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 暂停200ms后再开始录音
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                resumeRecord();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int type, String errorMSG) {
                EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_ERROR, type, errorMSG));
            }

            @Override
            public void onResults(String results) {
                JSONObject jsonObject = JSON.parseObject(results);
                int errno = jsonObject.getInteger("errno");
                // errno 0 carries final text in data.onebest and errno 8 interim text in data.var;
                // all other codes are ignored.
                switch (errno) {
                    case 0:
                        String text = jsonObject.getJSONObject("data").getString("onebest");
                        String maskedText = SensitiveWordFilter.getInstance().maskWords(text, '*', 2);
                        // The boolean marks the text final (true) or interim (false); both are
                        // masked before posting.
                        SpeechEvent2 recogniseEvent = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, maskedText, true);
                        EventBus.getDefault().post(recogniseEvent);
                        Log.d("这里的数据是：initView:", maskedText + "---");
                        bufferA.append(maskedText);
                        break;

                    case 8:
                        String interimText = jsonObject.getJSONObject("data").getString("var");
                        String maskedInterimText = SensitiveWordFilter.getInstance().maskWords(interimText, '*', 2);
                        SpeechEvent2 interimEvent = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, maskedInterimText, false);
                        EventBus.getDefault().post(interimEvent);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onClose() {
                SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_CLOSE, null, 1000, "normal close");
                EventBus.getDefault().post(event);
            }
        });
        CloudLASRRealTimeUtils.getInstance().createEngine();

    }

    /**
     * Stops the recorder only; the engine and billing stay as they are.
     */
    public synchronized void pause() {
        if (recordManager != null) {
            recordManager.stopRecord();
        }
    }

    public void resume() {
        resumeRecord();
    }

    /**
     * Does nothing until a start has created recordManager.
     */
    private synchronized void resumeRecord() {
        if (recordManager != null) {
            recordManager.startRecord(recordMode);
        }
    }

    /**
     * 停止识别、录音及计费
     */
    public synchronized void stopAll() {
        // Capture stops before the codec, socket and engine are torn down.
        if (recordManager != null) {
            recordManager.stopRecord();
        }

        if (opusCodec != null) {
            opusCodec.stop();
            opusCodec.destroy();
            opusCodec = null;
        }

        if (socket != null) {
            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_LOADING));
            socket.close(1000, "normal close");
            setSocket(null);
        }
        // The engine is stopped and then destroyed, so each start path calls createEngine again.
        CloudLASRRealTimeUtils.getInstance().stopEngine();
        CloudLASRRealTimeUtils.getInstance().destroyEngine();
        BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
        // Both billing streams are stopped, whichever listener was active.
        UsageReporter.getInstance().stopDistance();
        UsageReporter.getInstance().stopDialect();
    }

    //endregion

    //region RecordListener
    private final class FarRecordListener implements RecordListener {
        /**
         * Recorder states drive billing: 1 stops far-field billing and 2 starts it; other states
         * are ignored.
         */
        @Override
        public void onStateChanged(int state) {
            // 1：停止计费；2：开始计费
            switch (state) {
                case 1:
                    UsageReporter.getInstance().stopDistance();
                    return;
                case 2:
                    // On each billed minute, onUsing adds one local minute, then releases the
                    // session once available time reaches zero or the membership has expired.
                    // ON_USE_ONE_MINUTE is posted either way. Example: with 1 minute available,
                    // the first tick leaves 1 - 1 = 0 and releases.
                    UsageReporter.getInstance().startDistance(new UsageReporter.UsageCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onUsing() {
                            FarTimeQuota.getInstance().increment();
                            if (FarTimeQuota.getAvailableTime() <= 0 || FarTimeQuota.isExpired()) {
                                SpeechRecognizer2.this.release();
                                ToastUtils.postCenteredLongToast("您的可用时长已用完");
                            }
                            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void onError(int code, String error) {
                            stop();
                            // Subscribers learn of the far-field billing failure through this
                            // event.
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR));
                        }
                    });
                    // Starting billing again ends the released state.
                    if (SpeechRecognizer2.this.releasing) {
                        SpeechRecognizer2.this.releasing = false;
                    }
            }
        }

        @Override
        public void onData(byte[] pcm, int offset, int length) {
            // The whole array goes to the codec and the volume calculation, while the engine
            // receives it with length.
            if (opusCodec != null) {
                opusCodec.encode(pcm);
            }
            CloudLASRRealTimeUtils.getInstance().feedEngine(pcm, length);
            SpeechEvent2 speechEvent = new SpeechEvent2(BaseEvent.EventType.ON_VOICE_CHANGE, computeVolumeLevel(pcm), "音量变化");
            EventBus.getDefault().post(speechEvent);
        }

        @Override
        public void onError(int code, String message) {
            // Any recorder error tears the whole session down.
            SpeechRecognizer2.this.release();
        }

        @Override
        public void stop() {
            // Completes requestRestart: when this callback arrives with a restart pending, capture
            // resumes in the stored mode.
            if (SpeechRecognizer2.this.restartPending) {
                SpeechRecognizer2.this.resumeRecord();
                SpeechRecognizer2.this.restartPending = false;
            }
        }
    }

    /**
     * Mirrors FarRecordListener, but bills the dialect stream, checks DialectUsageTimer and posts
     * DIALECT_TRANSLATE_BILLING_ERROR on billing failure.
     */
    private final class DialectRecordListener implements RecordListener {
        @Override
        public void onStateChanged(int state) {
            // 1：停止计费；2：开始计费
            switch (state) {
                case 1:
                    UsageReporter.getInstance().stopDialect();
                    return;
                case 2:
                    UsageReporter.getInstance().startDialect(new UsageReporter.UsageCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onUsing() {
                            DialectUsageTimer.getInstance().increment();
                            // Same release rule as the far-field listener, applied to the dialect
                            // quota.
                            if (DialectUsageTimer.getAvailableTime3() <= 0 || DialectUsageTimer.isExpired()) {
                                SpeechRecognizer2.this.release();
                                ToastUtils.postCenteredLongToast("您的可用时长已用完");
                            }
                            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void onError(int code, String error) {
                            stop();
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.DIALECT_TRANSLATE_BILLING_ERROR));
                        }
                    });
                    if (SpeechRecognizer2.this.releasing) {
                        SpeechRecognizer2.this.releasing = false;
                    }
            }
        }

        @Override
        public void onData(byte[] pcm, int offset, int length) {
            if (opusCodec != null) {
                opusCodec.encode(pcm);
            }
            CloudLASRRealTimeUtils.getInstance().feedEngine(pcm, length);
            SpeechEvent2 speechEvent = new SpeechEvent2(BaseEvent.EventType.ON_VOICE_CHANGE, computeVolumeLevel(pcm), "音量变化");
            EventBus.getDefault().post(speechEvent);
        }

        @Override
        public void onError(int code, String message) {
            SpeechRecognizer2.this.release();
        }

        @Override
        public void stop() {
            if (SpeechRecognizer2.this.restartPending) {
                SpeechRecognizer2.this.resumeRecord();
                SpeechRecognizer2.this.restartPending = false;
            }
        }
    }
    //endregion

    /**
     * 关闭录音器，待其停止后重新开始录音
     *
     */
    public void requestRestart() {
        // The flag is set before stopping, so the stop callback sees it and resumes capture;
        // recordManager must already exist.
        restartPending = true;
        recordManager.stopRecord();
    }

    /**
     * Engine callback for mode-only starts. It reads the language from the session and appends
     * final text to bufferB; otherwise it matches the language path's inline callback.
     */
    private class AsrCallback implements CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback {
        @Override
        public void onInit(int status) {
            if (status == 0) {
                int languageIndex = UserSession.getLanguageIndex();
                // Index 1 gives "en"; any other index, e.g. 0 or 2, gives "cn".
                String language = languageIndex == 1 ? "en" : "cn";
                CloudLASRRealTimeUtils.getInstance().startEngine(true, language);
                if (FarActivity.isStarted || FloatService.serviceRunning) {
                    CrashReporter.getInstance().onLogSent("建立sibichi连接");
                    EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_OPEN));
                    // Same delayed resume as the language path, also gated on the far-field screen
                    // or floating service.
                    ThreadUtils.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 暂停200ms后再开始录音
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            resumeRecord();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(int type, String errorMSG) {
            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_ERROR, type, errorMSG));
        }

        @Override
        public void onResults(String results) {
            JSONObject jsonObject = JSON.parseObject(results);
            int errno = jsonObject.getInteger("errno");
            // 0 is a final result and 8 an interim one; other errno values post nothing.
            switch (errno) {
                case 0:
                    String text = jsonObject.getJSONObject("data").getString("onebest");
                    String maskedText = SensitiveWordFilter.getInstance().maskWords(text, '*', 2);
                    SpeechEvent2 recogniseEvent = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, maskedText, true);
                    EventBus.getDefault().post(recogniseEvent);
                    bufferB.append(maskedText);
                    break;
                case 8:
                    String interimText = jsonObject.getJSONObject("data").getString("var");
                    String maskedInterimText = SensitiveWordFilter.getInstance().maskWords(interimText, '*', 2);
                    SpeechEvent2 interimEvent = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, maskedInterimText, false);
                    EventBus.getDefault().post(interimEvent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose() {
            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_CLOSE, null, 1000, "normal close");
            EventBus.getDefault().post(event);
        }
    }
}
