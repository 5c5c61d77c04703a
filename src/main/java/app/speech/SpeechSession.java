/*
 * Runs one shared speech-recognition session. startRecognition checks engine authorization and
 * microphone permission, stops any previous run, then starts AudioRecordManager. Its
 * RecordCallback feeds PCM to the cloud ASR engine and to the Opus codec when present, and posts
 * volume events on EventBus. Recorder state 2 starts near billing, and each billed minute bumps
 * NearUsageTimer and may end the session through releaseInternal. stopRecording tears down
 * recorder, codec, socket, engine, Bluetooth SCO and both billing streams, while pause stops only
 * capture so the recorder's stop callback can restart it.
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
import com.blankj.utilcode.util.LogUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.media.record.AudioRecordManager;

import org.greenrobot.eventbus.EventBus;

import analytics.SpeechManager;
import event.EventMessage;
import id.SpeechEvent2;
import caption.UsageReporter;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import recording.RecordListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.WebSocket;

// 语音识别会话与录音采集控制（单例，支持暂停）
public class SpeechSession {

    /**
     * Weak so the session does not keep an Activity alive. It is replaced on each startRecognition
     * and read for permission dialogs and toasts, each time after checking get().
     */
    public WeakReference<BaseActivity> activityRef;

    /**
     * Set through setSocket; stopRecording closes it with code 1000 and clears it.
     */
    public WebSocket socket;

    public AudioRecordManager recorder;
    /**
     * Nothing shown creates the codec. When set, it receives every PCM buffer, and stopRecording
     * stops, destroys and clears it.
     */
    public VoiOpusCodec opusCodec;
    /**
     * The mode from the last startRecognition, reused by startRecorder when capture resumes after
     * pause.
     */
    public int recordMode;
    // 暂停标志：录音停止回调时据此重新开始录音
    public boolean paused = false;
    /**
     * Set by releaseInternal and cleared when the recorder next reports state 2.
     */
    public boolean released = false;

    public SpeechSession() {
        new ArrayList<>();
    }

    public static SpeechSession getInstance() {
        return SpeechSessionHolder.getInstance();
    }

    /**
     * The holder creates INSTANCE once, on first getInstance.
     */
    public static class SpeechSessionHolder {
        public static final SpeechSession INSTANCE = new SpeechSession();

        public static SpeechSession getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Always uses mode 1. mContent need not be an Activity, in which case startRecognition falls
     * back to the top activity.
     */
    public void startFloatTranslation(Context mContent){
        Log.e("TAG", "goFloatTranslationStart: 12121" );
        LogUtils.e("0114", "goto float");
        startRecognition(mContent, 1);
    }


    /**
     * Returns true only when a permission request was launched, which tells startRecognition to
     * stop. False means the permission is already granted or there is no live activity to ask
     * from. Only onFirstUse retries startRecognition with the same mode, and nothing restarts from
     * onGranted.
     */
    public final boolean requestRecordPermission(int mode) {
        if (activityRef != null&&activityRef.get()!=null) {
            if (!PermissionManager.isGranted(activityRef.get(), Manifest.permission.RECORD_AUDIO)) {
                PermissionManager.getInstance().requestPermissions(activityRef.get(), new ArrayList<>(Collections.singletonList(Manifest.permission.RECORD_AUDIO)), new PermissionCallback() {
                    @Override
                    public void onGranted(ArrayList<String> granted) {

                    }

                    @Override
                    public void onPermanentlyDenied(ArrayList<String> permanentlyDenied) {
                        if (activityRef.get() == null) return;
                        String message = PermissionMessages.buildMessage(permanentlyDenied);
                        // Either button cancels the dialog, and only BUTTON_POSITIVE opens the app
                        // settings screen.
                        activityRef.get().createTwoButtonMessageDialog(activityRef.get().getString(R.string.permission_request), message, "取消", "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    PermissionManager.getInstance().openAppSettings(activityRef.get());
                                }
                            }
                        }, false);
                    }

                    @Override
                    public void onFirstUse() {
                        if (activityRef.get() == null) return;
                        startRecognition(activityRef.get(), mode);
                    }

                    @Override
                    public void onDenied(ArrayList<String> denied) {

                    }
                });
                return true;


            }
        }
        return false;

    }

    /**
     * Idle depends only on whether SpeechManager is listening, not on the recorder.
     */
    public synchronized boolean isIdle() {
        return !SpeechManager.getInstance().isListening();
    }



    /**
     * released is set first so the next state-2 callback can clear it. The toast is skipped
     * without a live activity, and ON_RELEASE is posted only after teardown.
     */
    public final void releaseInternal() {
        released = true;
        if(activityRef!=null&&activityRef.get()!=null)
           ToastUtils.postShortToast(activityRef.get().getString(R.string.close_hearing));
        stopRecording();
        EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_RELEASE));
    }

    public final synchronized void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    // 开始识别：检查授权与录音权限，启动录音
    public final synchronized void startRecognition(Context context, int mode) {
        // Without engine authorization nothing is stopped or started; the user only sees a toast.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(context.getResources().getString(R.string.failed_connect_please_try));
            return;
        }
        // A non-Activity context falls back to the top activity. If that is not a BaseActivity,
        // the previous activityRef is kept.
        if (context instanceof BaseActivity) {
            activityRef = new WeakReference<>((BaseActivity) context);
        } else {
            Activity topActivity = ActivityStackUtils.getTopActivity();
            if (topActivity instanceof BaseActivity) {
                activityRef = new WeakReference<>((BaseActivity) topActivity);
            }
        }
        // While a permission request is pending, this returns before the current run is touched;
        // onFirstUse may call back in here.
        if (requestRecordPermission(mode)) return;
        // 停止上一次的录音
        stopRecording();

        // Stored before capture starts so that startRecorder, here and after a pause, uses the
        // same mode.
        recordMode = mode;

        // One recorder is created and then reused by every later session.
        if (recorder == null) {
            recorder = new AudioRecordManager();
        }
        recorder.start(context, new RecordCallback());
        // 通知蓝牙耳机的连接
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
        SpeechManager.getInstance().restartListening();
        startRecorder();
        LogUtils.i("0114", SpeechManager.getInstance().isListening());
    }

    /**
     * Does nothing before the first startRecognition has created the recorder.
     */
    public final synchronized void startRecorder() {

        if (recorder != null) {
            recorder.startRecord(recordMode);
        }
    }

    // 停止录音，停止并释放编码器，Socket以1000关闭，停止识别引擎与计费
    public synchronized void stopRecording() {
        // Called at the start of every startRecognition and on release, so a new run always begins
        // with the engine destroyed and billing stopped.
        if (recorder != null) {
            recorder.stopRecord();
        }
        if (opusCodec != null) {
            opusCodec.stop();
            opusCodec.destroy();
            opusCodec = null;
        }
        if (socket != null) {
            // ON_LOADING is posted only when a socket was open, just before it is closed.
            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_LOADING));
            socket.close(1000, "normal close");
            setSocket(null);
        }
        // 1. 停止识别引擎
        CloudLASRRealTimeUtils.getInstance().stopEngine();
        // 2. 销毁识别引擎
        CloudLASRRealTimeUtils.getInstance().destroyEngine();
        // 通知蓝牙耳机的断开
        BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
        // Both billing streams are stopped even though only near billing is started in this class.
        UsageReporter.getInstance().stopNear();
        UsageReporter.getInstance().stopDialect();
    }

    /**
     * 暂停：停止录音采集，保留 socket 与 opusCodec。
     */
    public void pause() {

        // Set before stopRecord so that RecordCallback.stop sees it and restarts capture.
        paused = true;
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    /**
     * Reads little-endian 16-bit samples and folds values of 0x8000 and above to 0xffff - sample.
     * It divides the sum of squares by the byte count, adds 1 and converts to decibels. For
     * example, a constant sample 1000 gives 1e6 / 2 + 1 = 500001, and 10·log10 truncates to 56.
     * All zeros give 0. pcm must have even length, or pcm[i + 1] overflows the array. An empty
     * array gives NaN, which casts to 0.
     */
    public final int computeVolumeLevel(byte[] pcm) {
        double sum = 0;
        for (int i = 0; i < pcm.length; i += 2) {
            int sample = (pcm[i] & 0xff) | ((pcm[i + 1] & 0xff) << 8);
            if (sample >= 0x8000) {
                sample = 0xffff - sample;
            }
            sum += Math.abs(sample * sample);
        }
        double rms = sum / pcm.length + 1;
        rms = 10 * Math.log10(rms);
        return (int) rms;
    }

    public final class RecordCallback implements RecordListener {

        public RecordCallback() {
        }

        @Override
        public void onStateChanged(int status) {
            switch (status) {
                // Status 2 starts per-minute near billing, and status 1 stops it.
                case 2: {

                    UsageReporter.getInstance().startNear(new UsageReporter.UsageCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onUsing() {
                            // Each billed minute adds one local minute and then checks the budget.
                            // For example, 5 available minus 5 local gives 0, which releases the
                            // session. The minute event is posted either way.
                            NearUsageTimer.getInstance().increment();
                            if (NearUsageTimer.getAvailableTime2() <= 0 || NearUsageTimer.isExpired()) {
                                releaseInternal();
                                ToastUtils.postCenteredLongToast("您的可用时长已用完");
                            }
                            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                        }

                        @Override
                        public void onError(int code, String message) {
                            // 计费失败：通知关闭翻译
                            RecordCallback.this.stop();
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR));


                        }

                        @Override
                        public void onEnd() {


                        }
                    });
                    // Clears the flag left by releaseInternal once recording reaches state 2
                    // again.
                    if (released) {
                        released = false;
                    }

                    break;
                }
                // 停止计费
                case 1: {
                    UsageReporter.getInstance().stopNear();
                    break;
                }
            }
        }

        @Override
        public void onData(byte[] buffer, int start, int length) {

            // Each buffer goes first to the codec if present, then to the engine with its length.
            // The volume level is then computed over the whole array.
            if (opusCodec != null) {
                opusCodec.encode(buffer);
            }

            CloudLASRRealTimeUtils.getInstance().feedEngine(buffer, length);
            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_VOICE_CHANGE, computeVolumeLevel(buffer), "音量变化");
            EventBus.getDefault().post(event);
            LogUtils.i("0114", "record data", buffer);

        }

        @Override
        public void onError(int status, String error) {
            // Any recorder error ends the session the same way as running out of time.
            releaseInternal();
        }

        @Override
        public void stop() {
            // Capture resumes only when pause set the flag, which is then cleared. A stop from any
            // other path leaves recording off.
            if (SpeechSession.this.paused) {
                startRecorder();
                SpeechSession.this.paused = false;
            }
        }
    }
}
