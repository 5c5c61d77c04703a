/*
 * Hosts offline speech captioning through the iFlytek SDK in a pager with two pages: continuous
 * dictation that turns speech into caption entries, and text-to-speech whose spoken text is also
 * logged as entries. The outer fragment initialises the SDK utility with the app id and builds the
 * shared installer before either page starts. The recognizer and installer live in static fields,
 * so both pages share them. The speech page's onStart must create the recognizer before the
 * synthesis page reads it. The synthesis page pauses dictation while it speaks and resumes it
 * afterwards through the static handlers.
 */
package com.renralio.voicebook.caption.offline.iflytek;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.CaptionEntry;
import com.renralio.voicebook.caption.CaptionFragment;
import com.renralio.voicebook.caption.CaptionPagerAdapter;
import com.renralio.voicebook.caption.Page1Fragment;
import com.renralio.voicebook.caption.Page2Fragment;
import com.renralio.voicebook.caption.onine.iflytek.IflytekResultParser;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pager host fragment whose recognizer and installer are static, so they outlive any single page
 * instance and are reached from both nested page fragments.
 */
public class IflytekFragment extends CaptionFragment {
    public IflytekPagerAdapter pagerAdapter;
    private static SpeechRecognizer recognizer;
    private static IflytekInstaller installer;

    public static IflytekFragment newInstance() {
        IflytekFragment fragment = new IflytekFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is attached before the SDK is initialised, and super.onActivityCreated runs
        // last, after the utility and installer exist.
        pagerAdapter = new IflytekPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        SpeechUtility.createUtility(getContext(), "appid=" + getString(R.string.iflytek_app_id));
        installer = new IflytekInstaller(getActivity());
        // When the speech service is missing the installer is started; otherwise any non-empty
        // message stored by ErrorCache is shown once as a toast.
        if (!SpeechUtility.getUtility().checkServiceInstalled()) {
            installer.install();
        } else {
            String result = ErrorCache.load();
            if (!TextUtils.isEmpty(result)) {
                MainActivity.showToast(result);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Maps pager positions to pages: 0 is dictation, 1 is synthesis, and any other position falls
     * back to a new dictation page.
     */
    public class IflytekPagerAdapter extends CaptionPagerAdapter {
        public IflytekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = VoiceRecFragment.newInstance();
                    break;
                case 1:
                    fragment = TextToVoiceFragment.newInstance();
                    break;
                default:
                    fragment = VoiceRecFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    /**
     * Dictation page that records continuously. Each final result is committed as a caption entry
     * with its own audio file, and listening then restarts at once. Two 100 ms timers keep the
     * session alive and end it after long silence.
     */
    public static class VoiceRecFragment extends Page1Fragment implements View.OnClickListener {

        private static final String TAG = VoiceRecFragment.class.getCanonicalName();
        /**
         * Return code of the last startListening call; 0 means the start succeeded.
         */
        int startResultCode = 0;
        /**
         * Coarse volume bucket from the SDK volume divided by 4; the silence timer and the button
         * icon both read it.
         */
        int volumeLevel = 0;
        Timer silenceTimer, restartTimer;
        /**
         * Number of consecutive 100 ms ticks with low volume; any louder tick resets it to zero.
         */
        int silenceCount = 0;
        /**
         * Name of the file the current utterance is saved under; it is combined with audioDir and
         * replaced after every final result.
         */
        String audioFileName;
        boolean isStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File audioFolder;
        String audioDir;
        // 听写结果回调接口
        private RecognizerListener recognizerListener = new RecognizerListener() {

            public void onVolumeChanged(int v, byte[] data) {
                // Integer division buckets the volume, so v = 13 gives 3 and selects ic_volume_w3.
                // Values of 32 and above give 8 or more, match no case, and leave the icon
                // unchanged.
                volumeLevel = v / 4;
                // The icon is only animated while recording; pendingClick is 1 from start until
                // stop.
                if (pendingClick == 1) {
                    switch (volumeLevel) {
                        case 0:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                            break;
                        case 1:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w1);
                            break;
                        case 2:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w2);
                            break;
                        case 3:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w3);
                            break;
                        case 4:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w4);
                            break;
                        case 5:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w5);
                            break;
                        case 6:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w6);
                            break;
                        case 7:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w7);
                            break;
                    }
                }
            }


            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech() {

            }

            public void onResult(RecognizerResult result, boolean isLast) {

                Log.i(TAG, result.getResultString());
                // Each partial result is parsed and appended to captionBuilder, which collects the
                // text of the current utterance.
                String capString = IflytekResultParser.parse(result.getResultString());
                captionBuilder.append(capString);
                // Hides a result made of only a full stop. If the first result is "。", the builder
                // is "。" and nothing is shown; a following "你好" makes the builder "。你好", so "你好"
                // is displayed.
                if (!captionBuilder.toString().equals("。")) {
                    resultText.append(capString);
                    resultText.setSelection(resultText.getText().length());
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }

                // On the final result of an utterance, the builder is reset and any non-empty text
                // becomes an entry of type 0 linked to the audio file just recorded. A fresh file
                // name is then set and listening restarts.
                if (isLast) {
                    Log.i(TAG, "是最终结果");
                    captionBuilder = new StringBuilder();
                    if (!resultText.getText().toString().equals("")) {
                        CaptionEntry entry = new CaptionEntry(resultText.getText().toString(), 0, getContext(),
                                audioDir + audioFileName);
                        messages.add(entry);
                        messageAdapter.notifyDataSetChanged();
                        // Selecting the position equal to the list size scrolls the message list
                        // to its newest entry.
                        messageList.setSelection(messages.size());
                        resultText.setText("");
                    }
                    audioFileName = new AudioFileNamer().fileName;
                    recognizer.setParameter("asr_audio_path",
                            audioDir + audioFileName);
                    // Restarting from inside the callback keeps dictation continuous without a
                    // user click.
                    startResultCode = recognizer.startListening(recognizerListener);
                    if (startResultCode != 0) {
                        resultText.setText("听写失败,错误码：\"" + startResultCode + "\"," +
                                "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，"
                                + "客服QQ群：123456789");
                    }
                }

            }

            public void onError(SpeechError error) {


                // Every error except code 10118 replaces the live text with the SDK's plain
                // description; 10118 leaves the text as it is.
                if (error.getErrorCode() != 10118) {
                    resultText.setText(error.getPlainDescription(true));
                }

            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };

        /**
         * Static handler that simulates a stop click, used by the silence timer and by the
         * synthesis page. It only acts while recording, so repeated messages are harmless. Because
         * it is static, pendingClick and clickButton must be static members.
         */
        public static Handler stopRecordHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick == 1) {
                    clickButton.performClick();
                }
            }
        };
        /**
         * Counterpart that simulates a start click only when dictation is idle, so a resume
         * message never toggles a running session off.
         */
        public static Handler startRecordHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick==0) {
                    clickButton.performClick();
                }
            }
        };

        public static VoiceRecFragment newInstance() {
            VoiceRecFragment fragment = new VoiceRecFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onClick(View v) {
            // fab1 opens the language dialog, and each of the five dialog rows selects language
            // index 0 to 4.
            switch (v.getId()) {
                case R.id.fab1:
                    dialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.iflytek_language_1:
                    selectLanguage(0);
                    break;
                case R.id.iflytek_language_2:
                    selectLanguage(1);
                    break;
                case R.id.iflytek_language_3:
                    selectLanguage(2);
                    break;
                case R.id.iflytek_language_4:
                    selectLanguage(3);
                    break;
                case R.id.iflytek_language_5:
                    selectLanguage(4);
                    break;
            }
        }

        /**
         * Shows the chosen label, stores the index for the next onStart, and closes the dialog.
         * The value "en_us" sets English; any other value sets Mandarin with that value as the
         * accent.
         */
        private void selectLanguage(int index) {
            firstFab.setLabelText("语言：" + cachedTexts[index]);
            PrefsHelper.putInt(getContext(), getString(R.string.iflytek_language_index), index);
            dialog.dismiss();
            String language = cachedLabels[index];
            if (language.equals("en_us")) {
                // 设置语言
                recognizer.setParameter("language", "en_us");
            } else {
                // 设置语言
                recognizer.setParameter("language", "zh_cn");
                // 设置语言区域
                recognizer.setParameter("accent", language);
            }
        }

        @Override
        public void onDestroy() {

            // Timers are cancelled before the recognizer is destroyed, because the restart task
            // calls isListening and startListening on it every 100 ms.
            if (restartTimer != null) {
                restartTimer.cancel();
            }
            if (silenceTimer != null) {
                silenceTimer.cancel();
            }
            if (null != recognizer) {
                // 退出时释放连接
                if (recognizer.isListening()) {
                    recognizer.cancel();
                }
                recognizer.destroy();
            }
            super.onDestroy();
        }

        @Override
        public void onStart() {
            // The entry and value arrays are read in parallel by index, so both need at least five
            // items to cover the dialog rows. The stored index defaults to 0.
            cachedTexts = getResources().getStringArray(R.array.iflytek_cloud_language_entries);
            cachedLabels = getResources().getStringArray(R.array.iflytek_cloud_language_value);
            firstFab.setOnClickListener(this);
            firstFab.setLabelText("语言：" + cachedTexts[PrefsHelper.getInt(getContext(),
                    getString(R.string.iflytek_language_index), 0)]);

            dialog = new Dialog(getContext(), R.style.dialog);
            dialog.setContentView(R.layout.list_item_iflytek_language);
            dialog.findViewById(R.id.iflytek_language_1).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_2).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_3).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_4).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_5).setOnClickListener(this);

            // Recorded audio is kept under an audio_data folder inside the app's data directory.
            audioDir = PrefsHelper.getDataDir(getContext()) + "audio_data/";
            // Toggle button: while pendingClick is 0 a click starts a recording session, and while
            // it is 1 a click ends it.
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pendingClick == 0) {
                        pendingClick = 1;
                        clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                        startResultCode=recognizer.startListening(recognizerListener);
                        if (startResultCode != 0) {

                            //只有错误码21001才重新安装
                            if (startResultCode == 21001) {
                                installer.install();
                            } else {
                                resultText.setText("识别失败,错误码: " + startResultCode);
                            }

                        }

                        // The old silence timer is cancelled before it is replaced, so only one
                        // counter runs.
                        if (silenceTimer != null) {
                            silenceTimer.cancel();
                        }
                        silenceTimer = new Timer();
                        // Ticks every 100 ms. The limit 30 * 60 * 10 is 18000 ticks, or 1800
                        // seconds of volume level below 2 (raw volume under 8), which is 30
                        // minutes. The stop is posted through stopRecordHandler instead of
                        // clicking directly from the timer thread.
                        silenceTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (volumeLevel < 2) {
                                    silenceCount++;
                                } else {
                                    silenceCount = 0;
                                }

                                if (silenceCount > 30 * 60 * 10) {
                                    stopRecordHandler.sendEmptyMessage(0);
                                    silenceCount = 0;
                                }
                            }
                        }, 0, 100);

                        // Polls every 100 ms and restarts the recognizer whenever it is not
                        // listening, for example after the SDK stops on its own endpoint timeouts.
                        // Its return code is ignored.
                        restartTimer = new Timer();
                        restartTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                if (!recognizer.isListening()) {
                                    recognizer.startListening(recognizerListener);
                                }
                            }
                        }, 0, 100);

                    } else if (pendingClick == 1) {
                        // Stopping must also cancel restartTimer; otherwise the poll would call
                        // startListening again within 100 ms of recognizer.cancel.
                        pendingClick = 0;
                        clickButton.setBackgroundResource(R.drawable.buttom_click_button);
                        recognizer.cancel();
                        restartTimer.cancel();
                        if (silenceTimer != null) {
                            silenceTimer.cancel();
                        }
                    }
                }
            });

            // 初始化识别无UI识别对象
            recognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);

            // 清空参数
            recognizer.setParameter("params", null);

            // 设置听写引擎


            if (PrefsHelper.getInt(getContext(), getString(R.string.caption_type_index), 0) == 1) {
                // The stored caption type index 1 selects the mixed engine; any other value
                // selects the local engine.
                recognizer.setParameter("engine_type", "mix");
            } else {
                recognizer.setParameter("engine_type", "local");
            }

            // 设置返回结果格式
            recognizer.setParameter("result_type", "json");

            String language = cachedLabels[PrefsHelper.getInt(getContext(),
                    getString(R.string.iflytek_language_index), 0)];
            if (language.equals("en_us")) {
                // 设置语言
                recognizer.setParameter("language", "en_us");
            } else {
                // 设置语言
                recognizer.setParameter("language", "zh_cn");
                // 设置语言区域
                recognizer.setParameter("accent", language);
            }


            recognizer.setParameter("domain", "iat");
            // 采样率设置为16k
            recognizer.setParameter("sample_rate", "16000");


            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            recognizer.setParameter("vad_bos", "4000");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            recognizer.setParameter("vad_eos", "800");

            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            recognizer.setParameter("asr_ptt", "1");

            // 设置音频保存格式
            recognizer.setParameter("audio_format", "wav");
            // mkdir creates only the last folder level, so the data directory must already exist.
            // The initial audio path is set before the first startListening.
            audioFolder = new File(audioDir);
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
            audioFileName = new AudioFileNamer().fileName;
            recognizer.setParameter("asr_audio_path",
                    audioDir + audioFileName);
            recognizer.setParameter("asr_dwa", "0");

            // super.onStart runs only after the recognizer and its parameters are ready.
            super.onStart();
        }

        /**
         * 初始化监听器。
         */
        private InitListener initListener = new InitListener() {

            // The recognizer init callback treats 0 as success. Code 21001 starts the installer,
            // and any other code is written to the result field.
            @Override
            public void onInit(int code) {
                Log.i(TAG, "SpeechRecognizer init() code = " + code);
                if (code != 0) {
                    //只有错误码21001才重新安装
                    if (code == 21001) {
                        installer.install();
                    } else {
                        resultText.setText("初始化失败，错误码：" + code);
                    }
                }
            }
        };


    }

    /**
     * Synthesis page that speaks typed text and logs it as an entry of type 1. While speaking it
     * pauses dictation on the speech page and resumes it when playback completes.
     */
    public static class TextToVoiceFragment extends Page2Fragment implements View.OnClickListener {
        private static final String TAG = TextToVoiceFragment.class.getName();
        // 语音合成对象
        private SpeechSynthesizer synthesizer;

        // 缓冲进度
        private int bufferPosition = 0;

        // 播放进度
        private int speakPosition = 0;
        /**
         * True when dictation was running at the moment of the click, so it is resumed after
         * speaking or after a failed start.
         */
        private boolean resumeListening;
        boolean isStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        private String engineType = "local";
        File audioFolder;
        String audioDir;
        String audioFileName;


        private InitListener initListener = new InitListener() {

            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
                if (code != 0) {
                    //只有错误码21001才重新安装
                    if (code == 21001) {
                        installer.install();
                    } else {
                        MainActivity.showToast("初始化失败,错误码：" + code);
                    }
                }
            }
        };
        private SynthesizerListener synthesizerListener = new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                MainActivity.showToast("开始播放");
            }

            @Override
            public void onSpeakPaused() {
                MainActivity.showToast("暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                MainActivity.showToast("继续播放");
            }

            // bufferPosition and speakPosition hold percentages, and every progress callback shows
            // both in one toast.
            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                // 合成进度
                bufferPosition = percent;
                MainActivity.showToast(String.format(getString(R.string.tts_toast_format),
                        bufferPosition, speakPosition));
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 播放进度
                speakPosition = percent;
                MainActivity.showToast(String.format(getString(R.string.tts_toast_format),
                        bufferPosition, speakPosition));
            }

            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {
                    MainActivity.showToast("播放完成");
                } else if (error != null) {
                    MainActivity.showToast(error.getPlainDescription(true));
                }
                // Resumes dictation only if it was running before this utterance;
                // startRecordHandler ignores the message if dictation is already active.
                if (resumeListening) {
                    VoiceRecFragment.startRecordHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 以下代码用于获取与云端的会话id
                if (20001 == eventType) {
                    String sid = obj.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        };

        public static TextToVoiceFragment newInstance() {
            TextToVoiceFragment fragment = new TextToVoiceFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // fab2 only opens the floating menu.
                case R.id.fab2:
                    menuAdd.open(true);
                    break;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The synthesizer is stopped and then destroyed; it is null only if onStart never ran.
            if (null != synthesizer) {
                // 退出时释放连接
                synthesizer.stopSpeaking();
                synthesizer.destroy();
            }
        }

        @Override
        public void onStart() {
            audioDir = PrefsHelper.getDataDir(getContext()) + "audio_data/";

            secondFab.setLabelText("本地发音人");
            secondFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Engine settings are opened only when the speech service is installed.
                    if (SpeechUtility.getUtility().checkServiceInstalled()) {
                        SpeechUtility.getUtility().openEngineSettings("tts");
                    }
                }
            });
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared static recognizer, which the dictation page created in its
                    // onStart.
                    resumeListening = recognizer.isListening();
                    String text = titleEditText.getText().toString();
                    if (!"".equals(text)) {
                        if (resumeListening) {
                            // Dictation is stopped before startSpeaking, and any non-zero code
                            // restores it straight away. On success it is restored later in
                            // onCompleted.
                            VoiceRecFragment.stopRecordHandler.sendEmptyMessage(0);
                        }
                        int code = synthesizer.startSpeaking(text, synthesizerListener);
                        if (code != 0) {
                            if (code == 21001) {
                                installer.install();
                            } else {
                                titleEditText.setText("语音合成失败,错误码: " + code);
                            }
                            if (resumeListening) {
                                VoiceRecFragment.startRecordHandler.sendEmptyMessage(0);
                            }
                        } else {
                            // The entry records the path that was set as tts_audio_path before
                            // this call, which is where this utterance is saved.
                            CaptionEntry entry = new CaptionEntry(text, 1, getContext(), audioDir + audioFileName);
                            messages.add(entry);
                            messageAdapter.notifyDataSetChanged();
                            messageList.setSelection(messages.size());
                            titleEditText.setText("");
                        }
                        // A new file name is set after every non-empty attempt, whether it
                        // succeeded or failed, so the next utterance never reuses a path.
                        audioFileName = new AudioFileNamer().fileName;
                        synthesizer.setParameter("tts_audio_path", audioDir + audioFileName);
                    } else {
                        MainActivity.showToast("请输入内容");
                    }
                }
            });
            // 初始化合成对象
            synthesizer = SpeechSynthesizer.createSynthesizer(getContext(), initListener);

            // 清空参数
            synthesizer.setParameter("params", null);
            // engineType is fixed to "local", and audio focus is requested for playback.
            synthesizer.setParameter("engine_type", engineType);
            synthesizer.setParameter("voice_name", "");
            synthesizer.setParameter("stream_type", "3");
            synthesizer.setParameter("request_audio_focus", "true");
            synthesizer.setParameter("audio_format", "wav");
            audioFolder = new File(audioDir);
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
            // The first output path is set here, so the first click already has a file to save
            // into.
            audioFileName = new AudioFileNamer().fileName;
            synthesizer.setParameter("tts_audio_path", audioDir + audioFileName);

            super.onStart();
        }
    }
}
