/*
 * Streams microphone audio to a cloud speech recognition service over an OkHttp WebSocket and
 * republishes everything that happens as EventBus events. startSession checks auth and the record
 * permission, tears down any earlier session, starts the recorder and Bluetooth SCO, then opens a
 * socket through connectXunfei. PCM from RecorderCallback.onData goes into an Opus encoder, whose
 * output is sent at once or held in pendingFrames until the server acknowledges the session.
 * SocketListener sends the start command, flushes the buffer on codes 0 or 7, and posts interim
 * (code 8) and final (code 9) text. The singleton's socket, state and pendingFrames are shared
 * across the recorder, encoder and socket callbacks.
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
import com.renralio.voicebook.app.feature.capchat.data.PhraseFileBean;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.media.record.AudioRecordManager;

import event.EventMessage;
import id.SpeechEvent2;
import caption.UsageReporter;
import logging.Logger;
import json.JsonUtils;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import recording.RecordListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SpeechStreamClient {
    public VoiOpusCodec opusCodec;
    public AudioRecordManager recorder;
    public WeakReference<BaseActivity> activityRef;
    public WebSocket socket;
    public int recordMode;
    public String appId = "";
    public String apiKey = "";
    /**
     * Encoded frames produced before the server acknowledges the session; they are flushed in
     * arrival order when code 0 or 7 arrives. Writers and the flush both lock this list.
     */
    public List<ByteString> pendingFrames = new ArrayList<>();
    /**
     * Set to 1 only inside the pendingFrames lock during the flush, and reset to 0 on close,
     * failure or stopSession, so encoder callbacks either buffer or send directly.
     */
    public int state = 0;  // 当前状态：0 未连接 1 正常

    /**
     * Returns the Base64 text of the HMAC-SHA1 of content keyed by key, both read as UTF-8. The
     * 20-byte MAC becomes a 28-character string; every checked crypto or encoding failure is
     * rethrown as SignatureException with the cause's message.
     */
    public static String hmacSha1(String content, String key) throws SignatureException {
        String result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(content.getBytes("UTF-8"));
            byte[] encoder = java.util.Base64.getEncoder().encode(rawHmac);
            result = new String(encoder);
        } catch (InvalidKeyException e) {
            throw new SignatureException("InvalidKeyException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            throw new SignatureException("NoSuchAlgorithmException:" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new SignatureException("UnsupportedEncodingException:" + e.getMessage());
        }
        return result;
    }

    /**
     * Hex-encodes the MD5 of content as 32 lowercase characters, or returns null if any exception
     * occurs.
     */
    public static final String md5Hex(String content) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset, unlike hmacSha1, which fixes UTF-8.
            byte[] btInput = content.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and the 0xf mask drops the
                // extension bits. For byte 0xAB (-85), the high nibble gives 'a' and the low
                // nibble gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the query string "?appid=A&ts=T&lang=L&signa=S". S is the URL-encoded Base64
     * HMAC-SHA1, keyed by apiKey, of md5Hex(appId + ts). If signing fails, it returns "" and the
     * caller's URL has no parameters.
     */
    public static String buildXunfeiQuery(String appId, String apiKey) {
        // Seconds since the epoch, as text; the same value is both signed and sent, so they match.
        String ts = System.currentTimeMillis() / 1000L + "";
        int dialect = PrefStore.getConfigIntDefault("dialect_recognize", 0);
        String lang = "cn";
        // The dialect_recognize setting picks the language: 3 gives cn_henanese, 4, 5 and 6 give
        // cn_xinanese, and anything else, including the default 0, stays cn.
        switch (dialect) {
            case 3: { //河南话
                lang = "cn_henanese";
                break;
            }
            case 4:
            case 5:
            case 6:
                lang = "cn_xinanese";
                break;
        }
        String value = "";
        try {
            // Base64 output can hold '+', '/' and '=', so it is URL-encoded before going into the
            // query.
            value = URLEncoder.encode(hmacSha1(md5Hex(appId + ts), apiKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder params = new StringBuilder();
        params.append("?appid=" + appId);
        params.append("&ts=" + ts);
        params.append("&lang=" + lang);
        params.append("&signa=" + value);
        return params.toString();
    }

    /**
     * Every caller shares this single instance, so its socket, buffer and flags are process-wide.
     */
    public static SpeechStreamClient getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Synchronized on the instance so socket callbacks and session teardown do not interleave
     * their writes.
     */
    public final synchronized void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    /**
     * The JVM creates the instance when this holder class is first initialized, which happens on
     * the first get().
     */
    public static class SingletonHolder {
        public static final SpeechStreamClient instance = new SpeechStreamClient();

        public static SpeechStreamClient get() {
            return instance;
        }
    }

    /**
     * Receives recorder events: it drives usage tracking, feeds PCM to both the encoder and the
     * local engine, and tears the session down on recorder errors.
     */
    public final class RecorderCallback implements RecordListener {
        @Override
        public void onStateChanged(int state) {
            // State 2 starts usage tracking and clears the released flag; state 1 stops tracking;
            // other states are ignored.
            switch (state) {
                case 2: {
                    UsageReporter.getInstance().startDistance(new UsageReporter.UsageCallback() {
                        @Override
                        public void onUsing() {
                            // Each usage tick is forwarded as ON_USE_ONE_MINUTE for listeners
                            // elsewhere.
                            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onEnd() {
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            // A usage error ends recording and tells listeners through
                            // FAR_TRANSLATE_BILLING_ERROR.
                            RecorderCallback.this.stop();
                            EventMessage message = new EventMessage(BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR);
                            EventBus.getDefault().post(message);
                        }
                    });
                    if (released) {
                        released = false;
                    }
                    break;
                }
                case 1: {
                    UsageReporter.getInstance().stopDistance();
                    break;
                }
            }
        }

        /**
         * Called for each PCM buffer. The encoder output reaches the socket through the onEncode
         * listener installed by the connect method; the same buffer also feeds the cloud engine
         * and yields one ON_VOICE_CHANGE volume event.
         */
        @Override
        public void onData(byte[] data, int sampleRate, int len) {
            if (opusCodec != null) {
                opusCodec.encode(data);
            }
            int volume = computeVolume(data);
            CloudLASRRealTimeUtils.getInstance().feedEngine(data, len);
            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_VOICE_CHANGE, volume, "音量变化");
            EventBus.getDefault().post(event);
        }

        /**
         * Any recorder error releases the whole session, with a toast and an ON_RELEASE event.
         */
        @Override
        public void onError(int error, String msg) {
            release();
        }

        @Override
        public void stop() {
            if (recording) {
                startRecording();
                recording = false;
            }
        }
    }

    /**
     * Opens the alternative socket, whose URL carries productId, apikey and a language chosen from
     * the user session. It runs only while FarActivity is started or FloatService is running, and
     * onClosed also calls it to reconnect.
     */
    public final void connectDuiopen(String productId, String apikey) {
       if (FarActivity.isStarted || FloatService.serviceRunning) {
            opusCodec = new VoiOpusCodec();
            opusCodec.init(new VoiOpusCodec.OnEncodeListener() {
                @Override
                public void onEncode(@NotNull byte[] data) {
                    // Empty encoder output is dropped, and so is every frame while no socket
                    // exists.
                    if (data.length > 0) {
                        ByteString frame = ByteString.of(data);
                        if (socket != null) {
                            if (state == 1) {
                                socket.send(frame);
                            } else {
                                //缓冲池
                                synchronized (pendingFrames) {
                                    // Checked again under the lock because the flush in onMessage
                                    // sets state to 1 inside the same lock. A frame is therefore
                                    // either buffered before the flush or sent after it, never
                                    // sent ahead of older buffered frames.
                                    if (state == 1) {
                                        socket.send(frame);
                                    } else if (pendingFrames != null && pendingFrames.size() < 1000) {
                                        pendingFrames.add(frame);
                                    }
                                }
                            }
                        }
                    }
                }
            }, null);
            opusCodec.start();
            int langIndex = UserSession.getLanguageIndex();
            // A language index of 1 selects "en"; every other index selects "cn".
            String wsUrl = String.format(Locale.getDefault(), "wss://lasr.duiopen.com/live/ws2?productId=%s&apikey=%s&res=%s&lang=%s", productId, apikey, "aitranson", langIndex == 1 ? "en" : "cn");
            Request request = new Request.Builder().url(wsUrl).get().build();
            SocketListener socketListener = new SocketListener();
            // The call returns at once; the connection opens asynchronously and reports through
            // SocketListener.
            socket = HttpUtils.getClient().newWebSocket(request, socketListener);
        }
    }

    /**
     * Order matters: the recorder stops first so no more PCM reaches the encoder, then the encoder
     * is freed, then the socket closes. Blanking appId and apiKey here makes the later onClosed
     * post ON_CLOSE instead of reconnecting through connectDuiopen. Every step checks for null, so
     * with nothing open only the engine and Bluetooth SCO are stopped and the buffer is emptied.
     */
    public synchronized void stopSession() {
       if (recorder != null) {
            recorder.stopRecord();
        }
        if (opusCodec != null) {
            opusCodec.stop();
            opusCodec.destroy();
            opusCodec = null;
        }
        if (socket != null) {
            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_LOADING);
            EventBus.getDefault().post(event);
            socket.close(1000, "normal close");
            setSocket(null);
            appId = "";
            apiKey = "";

        }
        // The clear and the state reset share the encoder's lock, so a late frame cannot be
        // buffered into a list that is being emptied.
        synchronized (pendingFrames) {
            pendingFrames.clear();
            state = 0;
        }
        CloudLASRRealTimeUtils.getInstance().stopEngine();
        CloudLASRRealTimeUtils.getInstance().destroyEngine();
        // 关闭蓝牙
        BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
    }

    /**
     * Derives a loudness figure from 16-bit little-endian PCM. It sums the squared sample
     * magnitudes, divides by the byte count rather than the sample count, and returns
     * 10·log10(average + 1).
     */
    public final int computeVolume(byte[] pcmData) {
        int shortMaxValue = 65535;
        double sumVolume = 0.0;
        int gety;
        // Reads the buffer in byte pairs, so it expects an even length.
        for (int i = 0; i < pcmData.length; i += 2) {
            int v1 = pcmData[i] & 0xFF;
            int v2 = pcmData[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);// 小端
            // Samples at or above 0x8000 are negative in two's complement, and 65535 - temp
            // approximates their magnitude. Bytes 0x00,0xFF give temp 65280, gety 255.
            if (temp >= 0x8000) {
                gety = shortMaxValue - temp;
            } else {
                gety = temp;
            }
            sumVolume += Math.abs(gety * gety);
        }
        // Worked example: one sample 0x10,0x00 gives temp 16, sum 256 and average 128, then
        // log10(129)·10 ≈ 21.1, returned as 21. An empty buffer gives 0/0 = NaN, and the int cast
        // turns that into 0.
        double averageVolume = sumVolume / pcmData.length;
        return (int) (Math.log10(averageVolume + 1) * 10);
    }

    public final void release() {
        // This flag stays true until the recorder next reports state 2.
        released = true;
        if (activityRef != null && activityRef.get() != null) {
            ToastUtils.postShortToast(activityRef.get().getString(R.string.speech_text_release));
        }
        // The toast uses the activity only if it is still alive; teardown and the ON_RELEASE event
        // happen either way.
        stopSession();
        SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_RELEASE);
        EventBus.getDefault().post(event);
    }

    /**
     * Time of the last large frame sent through the connectXunfei encoder path. It is 0 until the
     * first one and is used to measure gaps between those sends.
     */
    public long lastSendTime = 0;

    /**
     * Starts a session with record mode 0.
     */
    public void start(Context context) {
        startSession(context, 0);
    }

    /**
     * Returns true only when a permission request was launched, and the caller then aborts. It
     * returns false when no live activity is held or RECORD_AUDIO is already granted, and the
     * session then continues.
     */
    public final boolean requestRecordPermission(int params) {
        if (activityRef != null && activityRef.get() != null) {
            if (!PermissionManager.hasPermission(activityRef.get(), Manifest.permission.RECORD_AUDIO)) {
                // Of the callback paths, only onFirstUse restarts the session, with the same
                // params; onGranted and onDenied do nothing.
                PermissionManager.getInstance().requestPermissions(activityRef.get(), new ArrayList<String>(Collections.singletonList(Manifest.permission.RECORD_AUDIO)), new PermissionCallback() {
                    @Override
                    public void onGranted(ArrayList<String> permissions) {

                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {

                    }

                    // Shows a two-button dialog; only the positive button opens the app settings.
                    @Override
                    public void onPermanentlyDenied(ArrayList<String> permissions) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        String message = PermissionMessages.buildMessage(permissions);
                        activityRef.get().createTwoButtonMessageDialog(activityRef.get().getString(R.string.permission_title_failed), message, "取消", "前往设置", new DialogInterface.OnClickListener() {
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
                        if (activityRef.get() == null) {
                            return;
                        }
                        startSession(activityRef.get(), params);

                    }
                });
                return true;
            }
            return false;
        }
        return false;
    }


    /* 语音识别 */
    public final synchronized void startSession(Context context, int params) {
        // Without successful auth it shows a toast and returns before touching any resource.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            String message = context.getResources().getString(R.string.auth_initialization);
            ToastUtils.postShortToast(message);
            return;
        }
        // A non-BaseActivity context falls back to the top activity. If that is not a BaseActivity
        // either, the previous activityRef is kept.
        if (context instanceof BaseActivity) {
            activityRef = new WeakReference<>((BaseActivity) context);
        } else {
            Activity activity = ActivityStackUtils.getTopActivity();
            if (activity instanceof BaseActivity) {
                activityRef = new WeakReference<>((BaseActivity) activity);
            }
        }
        // Aborts this attempt while the permission prompt is showing.
        if (requestRecordPermission(params)){
            return;
        }
        // 停止资源
        stopSession();
        // Teardown runs first so a previous recorder, encoder and socket are closed before new
        // ones are made. recordMode is stored for startRecording, which onOpen calls later.
        recordMode = params;
        if (recorder == null) {
            recorder = new AudioRecordManager();
        }

        // This only prepares the recorder with a fresh callback. Capture begins in startRecording,
        // after the socket opens.
        recorder.start(context, new RecorderCallback());
        // 打开蓝牙
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());

        // Connection setup errors, such as a malformed URI, are printed and swallowed. The
        // recorder and SCO stay started until the next stopSession.
        try {
            connectXunfei();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final SimpleDateFormat timeLogFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS");
    public boolean recording = false;
    public boolean released = false;

    public final class SocketListener extends WebSocketListener {
        /**
         * Latest interim transcript. The code 9 handler turns it into the final result, so it must
         * survive between messages on the same listener.
         */
        public String resultText = "";

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Logger.info("WebSocket onMessage:" + text);
            // Text without "code" is only logged.
            if (text.contains("code")) {
                JSONObject message = JSON.parseObject(text);
                int code = message.getInteger("code");
                switch (code) {
                    // The server acknowledged the session. Buffered frames are sent in order and
                    // state becomes 1, but only while FarActivity is started or FloatService is
                    // running.
                    case 0: // 建立连接
                    case 7: {
                        if (FarActivity.isStarted || FloatService.serviceRunning) {
                            CrashReporter.getInstance().onLogSent("建立讯飞连接");
                            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_OPEN, webSocket);
                            EventBus.getDefault().post(event);
                            synchronized (pendingFrames) {
                                if (pendingFrames != null && pendingFrames.size() > 0) {
                                    for (int i = 0; i < pendingFrames.size(); i++) {
                                        webSocket.send(pendingFrames.get(i));
                                    }
                                }
                                if (pendingFrames != null) {
                                    pendingFrames.clear();
                                }
                                // Set under the lock after the flush, so concurrent encoder
                                // callbacks keep buffering until every older frame has gone out.
                                state = 1;
                            }
                        }
                        break;
                    }
                    // The interim text from data.var is masked with '*' before it is stored and
                    // posted as a non-final ON_MESSAGE.
                    case 8: { // 转写
                        String data = message.getJSONObject("data").getString("var");
                        data = SensitiveWordFilter.getInstance().maskWords(data, '*', 2);
                        resultText = data;
                        SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, webSocket,
                                data, false);
                        EventBus.getDefault().post(event);
                        break;
                    }
                    // The end of recognition: the socket is closed and the last interim text is
                    // posted as final.
                    case 9: {
                        Logger.info("可以断开连接");
                        webSocket.close(1000, "normal close");
                        // If no interim text was received, nothing is posted.
                        if (InputValidator.isBlank(resultText)) {
                            return;
                        }
                        // A trailing space is added. "hi" becomes "hi " (length 3) and is posted,
                        // while "a" becomes "a " (length 2) and is not.
                        String resultTextTemp = resultText + " ";
                        String data = message.getString("data");
                        if (!InputValidator.isBlank(data)) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            if (jsonObject != null) {
                                String age = jsonObject.getString("age");
                                String gender = jsonObject.getString("gender");
                                String emotion = jsonObject.getString("emotion");
                            }
                        }
                        if (resultTextTemp.length() > 2) {
                            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_MESSAGE, webSocket,
                                    resultTextTemp, true);
                            EventBus.getDefault().post(event);
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
        }

        /**
         * Runs when the handshake succeeds. It adopts the socket, sends the start command, then
         * starts recording, so audio is captured only once a socket exists. Frames stay buffered
         * until code 0 or 7 arrives.
         */
        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            setSocket(webSocket);
            // Content from stored phrase entries is collected into the "common" phrase list of the
            // start command; with no entries, that list is empty.
            List<String> words = new ArrayList<>();
            List<PhraseFileBean> phraseFileBeans = JsonUtils.parseList(PrefStore.getPhraseFile(), PhraseFileBean.class);
            if (phraseFileBeans != null && phraseFileBeans.size() > 0) {
                for (int i = 0; i < phraseFileBeans.size(); i++) {
                    words.add(phraseFileBeans.get(i).getContent());
                }
            }
            String wordsConcat = JsonUtils.joinWords(words);
            // Declares Opus audio at 16000 Hz, 2 bytes per sample and 1 channel. These values
            // describe what the recorder and encoder produce.
            String start = "{    \"command\": \"start\",    \"params\": {        \"env\": {            \"use_txt_smooth\": 1,            \"use_tprocess\": 1,            \"use_sensitive_wds_norm\": 0, " +
                    "            \"use_alignment\": 1,            \"use_aux\": 1        },        \"audio\": {            \"audioType\": \"opus\",            \"sampleRate\": 16000,            \"sampleBytes\": 2,            \"channel\": 1        }    }, " +
                    "   \"lmId\": \"default\",    \"phraseFileId\": \"" +
                    "\",    \"sensitiveFileId\": \"" +
                    "\",    \"phraseFileIdNew\": \"" +
                    "default" + "\",    \"phraseList\": [ { \"name\" : \"name\", \"words\":[\"\",\"\"], \"boost\" :1 },{ \"name\" : \"location\", \"words\":[\"\",\"\"], \"boost\" :1 },{ \"name\" : \"common\", \"words\":[" + wordsConcat + "], \"boost\" :1 }]}";


            Log.d("这里可以看到的数据是：1:", start);
            webSocket.send(start);

            // 开始录音
            startRecording();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A close from an older socket is ignored once a newer socket has replaced it, so it
            // cannot reset the live session.
            if (socket != null && socket != webSocket) {
                return;
            }
            state = 0;
            setSocket(null);
            // When appId and apiKey are both non-blank, it reconnects through connectDuiopen.
            // stopSession blanks them, so a close it causes leads to ON_CLOSE instead.
            if (!InputValidator.isBlank(appId) && !InputValidator.isBlank(apiKey)) {
                connectDuiopen(appId, apiKey);
            } else {
                SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_CLOSE, webSocket, code, reason);
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            state = 0;
            setSocket(null);
            // Takes the last run of digits in the error message, or -1 if there is none. "Expected
            // HTTP 101 response but was '403 Forbidden'" yields 403. A run too long for an int is
            // skipped, and the earlier value is kept.
            int errCode = -1;
            if (!InputValidator.isBlank(t.getMessage())) {
                String regEx = "\\d+";
                Matcher matcher = Pattern.compile(regEx).matcher(t.getMessage());
                while (matcher.find()) {
                    try {
                        errCode = Integer.parseInt(matcher.group());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            SpeechEvent2 event = new SpeechEvent2(BaseEvent.EventType.ON_ERROR, webSocket, errCode, t.getMessage());
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Opens the default recognition socket. It runs only while FarActivity is started or
     * FloatService is running, and throws if the URI cannot be built.
     */
    public void connectXunfei() throws Exception {
        if (FarActivity.isStarted || FloatService.serviceRunning) {
            opusCodec = new VoiOpusCodec();

            opusCodec.init(new VoiOpusCodec.OnEncodeListener() {
                @Override
                public void onEncode(@NotNull byte[] data) {
                    if (data.length > 0) {
                        ByteString frame = ByteString.of(data);
                        // As in connectDuiopen, frames are dropped while no socket exists.
                        if (socket != null) {
                            if (state == 1) {
                                int size = frame.size();
                                // Frames under 1280 bytes are sent immediately with no pacing.
                                if (size < 1280) {
                                    socket.send(frame);
                                    Log.d("TAG", "send: " + size);
                                } else {
                                    // For large frames, the gap since the previous large send is
                                    // measured, and gaps under 40 ms are logged.
                                    long currentTime = System.currentTimeMillis();
                                    if (lastSendTime == 0) {
                                        lastSendTime = System.currentTimeMillis();
                                    } else {
                                        long interval = currentTime - lastSendTime;
                                        int maxInterval = 40;  // 可容差的间隔时间
                                        if (interval < maxInterval) {
                                            Log.d("TAG", "error time interval: " + interval + " ms");
                                        }
                                    }
                                    lastSendTime = currentTime;
                                    socket.send(frame);
                                    // Sleeps 40 ms on the encoder callback thread after each large
                                    // frame, which delays further encoder output and spaces large
                                    // sends.
                                    try {
                                        Thread.sleep(40);
                                    } catch (InterruptedException e) {
                                        Logger.info("InterruptedException:" + e.toString());
                                    }
                                }
                            } else {
                                //缓冲池
                                synchronized (pendingFrames) {
                                    // The same lock-guarded recheck as in connectDuiopen, here
                                    // capped at 1280 buffered frames; later frames are dropped.
                                    if (state == 1) {
                                        socket.send(frame);
                                    } else if (pendingFrames != null && pendingFrames.size() < 1280) {
                                        pendingFrames.add(frame);
                                    }
                                }
                            }
                        }
                    }
                }
            }, null);
            opusCodec.start();

            String xunfeiUrl = "wss://rtasr.xfyun.cn/v1/ws";
            String xunfeiAppId = "YOUR_XUNFEI_APP_ID";
            String xunfeiKey = "YOUR_XUNFEI_API_KEY";
            // If buildXunfeiQuery fails, the URL is the bare endpoint with no query.
            String urlParams = buildXunfeiQuery(xunfeiAppId, xunfeiKey);
            URI xunfeiURI = new URI(xunfeiUrl + urlParams);
            Request request = new Request.Builder().url(xunfeiURI.toString()).get().build();
            SocketListener socketListener = new SocketListener();
            socket = HttpUtils.getClient().newWebSocket(request, socketListener);
        }
    }

    /**
     * Synchronized with the session methods. It does nothing until startSession has created the
     * recorder, and it passes the mode stored by startSession.
     */
    public final synchronized void startRecording() {
        if (recorder != null) {
            recorder.startRecord(recordMode);
        }
    }


}
