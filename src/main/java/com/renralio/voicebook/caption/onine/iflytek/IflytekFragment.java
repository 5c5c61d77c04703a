/*
 * Builds a two-page captioning screen on the iFlytek cloud SDK: the outer fragment starts the SDK
 * with the app id and fills a pager with a dictation page and a text-to-speech page. The dictation
 * page restarts a SpeechRecognizer after each final result, and a 100 ms timer watching the volume
 * turns about two seconds of quiet into a caption entry. The speech page speaks typed text into a
 * wav file, logs it as an entry, and pauses dictation meanwhile by firing the two static handlers
 * that click the record button. Both pages share the outer static recognizer.
 */
package com.renralio.voicebook.caption.onine.iflytek;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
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
import com.renralio.voicebook.caption.offline.iflytek.AudioFileNamer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class IflytekFragment extends CaptionFragment {

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * must stay even though it does nothing.
     */
    public IflytekFragment() {
    }

    /**
     * Returns a fragment with an empty argument Bundle; nothing is read back from it here.
     */
    public static IflytekFragment newInstance() {
        IflytekFragment fragment = new IflytekFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onActivityCreated; null before that.
     */
    public IflytekPagerAdapter pagerAdapter;

    /**
     * Dictation page: onStart builds the recognizer, the language dialog and the record-button
     * toggle. Results flow from recognizerListener into resultText and the caption builder, and
     * resultHandler moves them into the message list.
     */
    public static class VoiceRecFragment extends Page1Fragment implements View.OnClickListener {
        private static final String TAG = VoiceRecFragment.class.getCanonicalName();
        /**
         * Stops dictation from outside: it only clicks the record button when pendingClick is 1
         * (recording), so a message sent while idle does nothing. Being a static field, it can
         * only reach pendingClick and clickButton if they are static too.
         */
        public static Handler recordingOnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick == 1)
                {
                    clickButton.performClick();
                }
            }
        };
        /**
         * Counterpart of recordingOnHandler: it clicks only when pendingClick is 0, so it restarts
         * dictation that was stopped and ignores the message if recording is already on.
         */
        public static Handler recordingOffHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick == 0)
                {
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
        /**
         * Handler() binds to the looper of the thread that constructs the fragment, so the delayed
         * scroll posted from onResult runs there.
         */
        Handler mainHandler = new Handler();
        /**
         * Last volume callback value divided by 4; written by onVolumeChanged and read by the
         * timer thread to detect silence.
         */
        int volumeLevel = 0;
        /**
         * Counts consecutive 100 ms timer ticks below volume level 2; any louder tick resets it to
         * 0.
         */
        int silenceCounter = 0;
        /**
         * Result code of the latest startListening call, checked against ErrorCode.SUCCESS.
         */
        int startResult = 0;
        String audioDir;
        /**
         * Name of the wav file the recognizer is currently writing; replaced after each final
         * result so every utterance gets its own file.
         */
        String audioFileName;
        File audioFolder;
        Timer volumeTimer;

        /**
         * Receives the timer's silence signal on the fragment's thread, so the UI work stays off
         * the Timer thread. Ticks that find the edit box empty do nothing, so repeated silent
         * ticks do not add duplicate entries.
         */
        Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!resultText.getText().toString().equals("")) {
                    String result = resultText.getText().toString();

                    // Type 0 marks a recognised caption; the entry stores the path the recognizer
                    // is currently writing to, using audioFileName as it stands at flush time.
                    CaptionEntry item = new CaptionEntry(result, 0, getContext(), audioDir + audioFileName);
                    messages.add(item);
                    messageAdapter.notifyDataSetChanged();
                    // Selecting index size(), one past the last item, scrolls the list to its end.
                    messageList.setSelection(messages.size());
                    resultText.setText("");
                    // Resetting the builder means the next partial result starts a new caption
                    // instead of appending to the one just stored.
                    captionBuilder = new StringBuilder();

                }
            }
        };
        private InitListener initListener = new InitListener() {
            @Override
            public void onInit(int code) {
                // Any code other than ErrorCode.SUCCESS is shown to the user in the result box.
                Log.i(TAG, "SpeechRecognizer init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    resultText.setText("初始化失败，错误码：\"" + code + "\",请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                }
            }
        };
        private RecognizerListener recognizerListener = new RecognizerListener() {

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                // The raw volume is scaled to one of eight button images. For example 13 / 4 = 3
                // selects ic_volume_w3. A quotient above 7 matches no case and leaves the current
                // image in place.
                volumeLevel = i / 4;
                // The image is only changed while recording, so a late callback after stopping
                // cannot overwrite the idle button image.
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

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Log.i(TAG, results.getResultString());
                // Results arrive in json (RESULT_TYPE is set to json in onStart) and
                // IflytekResultParser reduces each chunk to plain text before it is appended.
                String text = IflytekResultParser.parse(results.getResultString());

                captionBuilder.append(text);
                // A builder holding just "。" is not shown at all, so a lone full stop never
                // appears as a caption.
                if (!captionBuilder.toString().equals("。")) {
                    String text2 = captionBuilder.toString();
                    String[] punctuation = {"，", "！", "？", "。"};
                    // Only the displayed copy loses its first character when it is one of these
                    // four marks, and at most one is removed. For example "，你好" is shown as "你好"
                    // while the builder keeps the comma.
                    for (int i = 0; i < punctuation.length; i++) {
                        if (text2.startsWith(punctuation[i])) {
                            text2 = text2.substring(1);
                            break;
                        }
                    }
                    resultText.setText(text2);
                    resultText.setSelection(resultText.getText().length());

                    // The 200 ms delay gives the edit box time to lay out the new text before the
                    // scroll view jumps to the bottom.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 200);
                }
                // On the final chunk the session is stopped and restarted at once with a fresh
                // audio file, giving continuous dictation. The text stays in resultText until the
                // silence timer flushes it.
                if (isLast) {
                    Log.i(TAG, "是最终结果");
                    captionBuilder = new StringBuilder();
                    recognizer.stopListening();
                    audioFileName = new AudioFileNamer().fileName;
                    // The new path must be set before startListening so the next session records
                    // into the new file rather than the old one.
                    recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioDir + audioFileName);
                    startResult = recognizer.startListening(recognizerListener);
                    if (startResult != ErrorCode.SUCCESS) {
                        resultText.setText("听写失败,错误码：\"" + startResult + "\",请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // For code 10118 listening is restarted without updating the UI. Code 20006 shows
                // the microphone-permission message, and every other error shows the SDK's plain
                // description.
                if (speechError.getErrorCode() == 10118) {
                    recognizer.startListening(recognizerListener);
                } else if (speechError.getErrorCode() == 20006) {
                    resultText.setText("录音失败,录音机权限被禁。\n请进入手机系统设置-->权限管理，设置本应用的录音权限为\"允许\"。\n如果还是无法解决请加客服QQ群：100000000");
                } else {
                    resultText.setText(speechError.getPlainDescription(true));
                }

            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };

        @Override
        public void onClick(View v) {
            // The fab opens the language dialog. Each of the five dialog rows maps to an index 0–4
            // into cachedTexts and cachedLabels.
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
         * Shows the chosen label, saves the index to the same preference key that onStart reads,
         * and closes the dialog. It then applies the language: "en_us" switches the recognizer to
         * English, and any other value keeps Chinese with that value as the accent.
         */
        private void selectLanguage(int i)
        {
            firstFab.setLabelText("语言："+ cachedTexts[i]);
            PrefsHelper.putInt(getContext(),getString(R.string.iflytek_language_index),i);
            dialog.dismiss();
            String value = cachedLabels[i];

            if (value.equals("en_us"))
            {
                recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");

            }else {
                recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

                recognizer.setParameter(SpeechConstant.ACCENT,value);
            }
        }

        @Override
        public void onDestroy() {

            // The timer is cancelled first so it cannot post more silence messages; the queued
            // ones are then removed before the recognizer is released.
            if (volumeTimer != null) {
                volumeTimer.cancel();
            }
            resultHandler.removeCallbacksAndMessages(null);
            // An active session is cancelled before destroy; destroy is called whenever the
            // recognizer exists.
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

            // The entries and values arrays are parallel: the same index gives the label shown and
            // the language or accent value applied.
            cachedTexts = getResources().getStringArray(R.array.iflytek_cloud_language_entries);
            cachedLabels = getResources().getStringArray(R.array.iflytek_cloud_language_value);

            firstFab.setOnClickListener(this);
            // Index 0 is the default when no language has been saved yet.
            int temp = PrefsHelper.getInt(getContext(),getString(R.string.iflytek_language_index),0);;
            firstFab.setLabelText("语言："+ cachedTexts[temp]);


            // A new dialog is built on every onStart, and its five rows route back to onClick.
            dialog = new Dialog(getContext(), R.style.dialog);
            dialog.setContentView(R.layout.list_item_iflytek_language);
            dialog.findViewById(R.id.iflytek_language_1).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_2).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_3).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_4).setOnClickListener(this);
            dialog.findViewById(R.id.iflytek_language_5).setOnClickListener(this);

            // Recordings go into an audio_data folder under the storage directory; the same folder
            // is used by the text-to-speech page.
            audioDir = PrefsHelper.getStorageDir(getContext())+"audio_data/";
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pendingClick is the recording flag: 0 means idle and a click starts
                    // listening, 1 means recording and a click cancels it.
                    if (pendingClick == 0) {
                        pendingClick = 1;
                        clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                        startResult = recognizer.startListening(recognizerListener);
                        if (startResult != ErrorCode.SUCCESS) {
                            resultText.setText("听写失败,错误码：\"" + startResult + "\",请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                        }
                        // Any previous timer is cancelled so only one silence timer ever runs per
                        // fragment.
                        if (volumeTimer != null) {
                            volumeTimer.cancel();
                        }
                        volumeTimer = new Timer();
                        volumeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Ticks come every 100 ms. More than 20 quiet ticks (about 2.1 s)
                                // sends a flush message on every further quiet tick. More than
                                // 18000 quiet ticks (about 30 minutes) clicks recording off
                                // through recordingOnHandler and resets the counter.
                                if (volumeLevel < 2) {
                                    silenceCounter++;
                                } else {
                                    silenceCounter = 0;
                                }
                                if (silenceCounter > 20) {
                                    resultHandler.sendEmptyMessage(0);
                                }
                                if (silenceCounter > 18000) {
                                    recordingOnHandler.sendEmptyMessage(0);
                                    silenceCounter = 0;
                                }
                            }
                        }, 0, 100);

                    } else if (pendingClick == 1) {
                        // cancel stops the session, and the timer is stopped with it so no flush
                        // happens while idle.
                        pendingClick = 0;
                        clickButton.setBackgroundResource(R.drawable.buttom_click_button);
                        //取消识别
                        recognizer.cancel();
                        if (volumeTimer != null) {
                            volumeTimer.cancel();
                        }
                    }
                }
            });

            //初始化识别服务
            recognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);
            // Passing null for PARAMS clears any parameters left from a previous configuration
            // before the settings below are applied.
            recognizer.setParameter(SpeechConstant.PARAMS, null);

            //引擎类型
            recognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");

            //返回结果格式
            recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

            // Applies the saved language at startup with the same en_us/accent rule that
            // selectLanguage uses.
            String value = cachedLabels[PrefsHelper.getInt(getContext(),getString(R.string.iflytek_language_index),0)];

            if (value.equals("en_us"))
            {
                recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");

            }else {
                //设置语音识别的语言为中文
                recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

                recognizer.setParameter(SpeechConstant.ACCENT,value);
            }

            //设置听写领域
            recognizer.setParameter(SpeechConstant.DOMAIN, "iat");

            //设置音频采样率
            recognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");

            // 设置语音前端点静音超时时间
            recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
            // 设置语音后端点静音检测时间
            recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");

            // 设置标点符号
            recognizer.setParameter(SpeechConstant.ASR_PTT, "1");

            //设置音频格式
            recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // mkdir creates only the last folder level, so the storage directory itself must
            // already exist.
            audioFolder = new File(audioDir);
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
            // The first audio path is set here, before any click can call startListening.
            audioFileName = new AudioFileNamer().fileName;
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioDir + audioFileName);

            //关闭听写结果动态修正
            recognizer.setParameter(SpeechConstant.ASR_DWA, "0");

            // super.onStart runs only after the recognizer and listeners are in place.
            super.onStart();

        }
    }

    /**
     * Text-to-speech page: speaks the edit box text with a cloud SpeechSynthesizer, saves the
     * audio to a wav file, and adds the text as a type 1 entry. The voice is picked from a 22-row
     * dialog.
     */
    public static class TextToVoiceFragment extends Page2Fragment implements View.OnClickListener {

        public static TextToVoiceFragment newInstance() {
            TextToVoiceFragment fragment = new TextToVoiceFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        private static final String TAG = TextToVoiceFragment.class.getName();
        // 语音合成对象
        private SpeechSynthesizer synthesizer;

        // 引擎类型
        private String engineType = "cloud";
        /**
         * Buffer and playback percentages; both are kept so each progress toast shows the pair
         * together.
         */
        private int bufferProgress = 0;
        private int speakProgress = 0;
        /**
         * Whether dictation was running when speaking started. onCompleted uses it to decide
         * whether to turn dictation back on.
         */
        private boolean listening;

        private InitListener initListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    titleEditText.setText("初始化失败,错误码：\"" + code + "\"。请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                }
            }
        };
        /**
         * 合成回调监听。
         */
        private SynthesizerListener synthListener = new SynthesizerListener() {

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

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                // 合成进度
                bufferProgress = percent;
                // Each progress callback shows a toast, so toasts follow every buffering or
                // playback step.
                MainActivity.showToast(String.format(getString(R.string.tts_toast_format), bufferProgress, speakProgress));

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 播放进度
                speakProgress = percent;
                MainActivity.showToast(String.format(getString(R.string.tts_toast_format), bufferProgress, speakProgress));
            }

            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {
                    MainActivity.showToast("播放完成");
                } else if (error != null) {
                    titleEditText.setText("错误信息：\"" + error.getPlainDescription(true) + "\"," +
                            "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                }
                // Dictation that was paused for playback is resumed whether playback finished
                // normally or with an error.
                if (listening) {
                    VoiceRecFragment.recordingOffHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 记录云端会话id
                if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                    // The session id is only logged.
                    String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        };
        String audioDir;
        String fileName;
        File audioFolder;

        @Override
        public void onStart() {

            // Same audio_data folder as the dictation page, so both kinds of entry keep their
            // files together.
            audioDir = PrefsHelper.getStorageDir(getContext())+"audio_data/";

            clickButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reads the shared static recognizer, so the dictation page's onStart must
                    // already have created it. If it was listening, recordingOnHandler stops it so
                    // the microphone does not capture the synthesised speech.
                    listening = recognizer.isListening();
                    if (listening) {
                        VoiceRecFragment.recordingOnHandler.sendEmptyMessage(0);
                    }

                    String text = titleEditText.getText().toString();
                    // Empty text never reaches the synthesizer; it shows a toast and restarts
                    // dictation if it had been paused.
                    if (!("").equals(text)) {

                        // On failure onCompleted will not come to resume dictation, so the failure
                        // branch does it itself. ERROR_COMPONENT_NOT_INSTALLED is only logged,
                        // while other codes are shown in the edit box.
                        int code = synthesizer.startSpeaking(text, synthListener);
                        if (code != ErrorCode.SUCCESS) {
                            if (code == ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                                Log.e(TAG, "startSpeaking code = " + code);

                            } else {
                                titleEditText.setText("语音合成失败,错误码:\" " + code+"\"。请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：100000000");
                            }
                            if (listening) {
                                VoiceRecFragment.recordingOffHandler.sendEmptyMessage(0);
                            }
                        } else {
                            // fileName still holds the path set on the synthesizer beforehand,
                            // so this entry points at the file the synthesis just started writes.
                            CaptionEntry temp = new CaptionEntry(text, 1, getContext(), audioDir+fileName);
                            messages.add(temp);
                            messageAdapter.notifyDataSetChanged();
                            messageList.setSelection(messages.size());
                            titleEditText.setText("");
                        }
                        // A new file name is chosen after every attempt with text, whether it
                        // succeeded or failed, so the next synthesis never overwrites this one.
                        fileName = new AudioFileNamer().fileName;
                        synthesizer.setParameter("tts_audio_path", audioDir+fileName);
                    }else {
                        MainActivity.showToast("请输入内容");
                        if (listening) {
                            VoiceRecFragment.recordingOffHandler.sendEmptyMessage(0);
                        }
                    }
                }
            });


            // Parallel arrays: entries give display names and values give the SDK voice names for
            // the same index.
            ttsTextsA = getResources().getStringArray(R.array.iflytek_voicer_cloud_entries);
            ttsTextsB = getResources().getStringArray(R.array.iflytek_voicer_cloud_values);
            secondFab.setOnClickListener(this);
            // Index 5 is the default voice when none has been saved.
            int temp = PrefsHelper.getInt(getContext(), getString(R.string.iflytek_voicer_index), 5);
            // Everything from the em dash onward is removed, so an entry like "A—B" is labelled
            // "A".
            String voicerName = ttsTextsA[temp].replaceAll("—.*", "");
            secondFab.setLabelText("发音人：" + voicerName);


            spareDialog = new Dialog(getContext(), R.style.dialog);
            spareDialog.setContentView(R.layout.list_item_iflytek_voicer);
            spareDialog.findViewById(R.id.iflytek_voicer_1).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_2).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_3).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_4).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_5).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_6).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_7).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_8).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_9).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_10).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_11).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_12).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_13).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_14).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_15).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_16).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_17).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_18).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_19).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_20).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_21).setOnClickListener(this);
            spareDialog.findViewById(R.id.iflytek_voicer_22).setOnClickListener(this);

            // 1.创建语音合成对象
            synthesizer = SpeechSynthesizer.createSynthesizer(getContext(), initListener);
            // 2.合成参数设置
            synthesizer.setParameter(SpeechConstant.PARAMS, null);
            // engineType is fixed to "cloud" above, so the cloud branch is the one taken. It sets
            // the saved voice and speed, pitch and volume.
            if (engineType.equals("cloud")) {
                // 设置使用云端引擎
                synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                // 设置发音人
                synthesizer.setParameter(SpeechConstant.VOICE_NAME, ttsTextsB[PrefsHelper.getInt(getContext(), getString(R.string.iflytek_voicer_index), 5)]);
                // 设置合成语速
                synthesizer.setParameter(SpeechConstant.SPEED, "50");
                // 设置合成音调
                synthesizer.setParameter(SpeechConstant.PITCH, "50");
                // 设置合成音量
                synthesizer.setParameter(SpeechConstant.VOLUME, "100");
            } else {
                // 设置使用本地引擎
                synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                // 设置本地合成发音人 voice_name。
                synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
            }
            //设置播放合成音频时请求音频焦点
            synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
            // 设置音频流类型
            synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");

            // 设置音频保存格式和路径
            synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // The folder must exist before the first synthesis writes its wav file.
            audioFolder = new File(audioDir);
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
            // The first output path is set here; the click handler advances it after each attempt.
            fileName =  new AudioFileNamer().fileName;
            synthesizer.setParameter("tts_audio_path", audioDir+fileName);

            super.onStart();
        }

        /**
         * Updates the label, saves the index, closes the dialog and sets the voice. It does not
         * change the "emot" value, which keeps whatever was last set.
         */
        private void selectTtl(int i) {
            secondFab.setLabelText("发音人：" + ttsTextsA[i].replaceAll("—.*", ""));
            PrefsHelper.putInt(getContext(), getString(R.string.iflytek_voicer_index), i);
            spareDialog.dismiss();
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, ttsTextsB[i]);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Voicer rows 1–22 map to indices 0–21. Rows 3, 4 and 5 also set an "emot" value
                // after the voice is chosen.
                case R.id.fab2:
                    spareDialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.iflytek_voicer_1:
                    selectTtl(0);
                    break;
                case R.id.iflytek_voicer_2:
                    selectTtl(1);
                    break;
                case R.id.iflytek_voicer_3:
                    selectTtl(2);
                    synthesizer.setParameter("emot", "happy");
                    break;
                case R.id.iflytek_voicer_4:
                    selectTtl(3);
                    synthesizer.setParameter("emot", "sad");
                    break;
                case R.id.iflytek_voicer_5:
                    selectTtl(4);
                    synthesizer.setParameter("emot", "angry");
                    break;
                case R.id.iflytek_voicer_6:
                    selectTtl(5);
                    break;
                case R.id.iflytek_voicer_7:
                    selectTtl(6);
                    break;
                case R.id.iflytek_voicer_8:
                    selectTtl(7);
                    break;
                case R.id.iflytek_voicer_9:
                    selectTtl(8);
                    break;
                case R.id.iflytek_voicer_10:
                    selectTtl(9);
                    break;
                case R.id.iflytek_voicer_11:
                    selectTtl(10);
                    break;
                case R.id.iflytek_voicer_12:
                    selectTtl(11);
                    break;
                case R.id.iflytek_voicer_13:
                    selectTtl(12);
                    break;
                case R.id.iflytek_voicer_14:
                    selectTtl(13);
                    break;
                case R.id.iflytek_voicer_15:
                    selectTtl(14);
                    break;
                case R.id.iflytek_voicer_16:
                    selectTtl(15);
                    break;
                case R.id.iflytek_voicer_17:
                    selectTtl(16);
                    break;
                case R.id.iflytek_voicer_18:
                    selectTtl(17);
                    break;
                case R.id.iflytek_voicer_19:
                    selectTtl(18);
                    break;
                case R.id.iflytek_voicer_20:
                    selectTtl(19);
                    break;
                case R.id.iflytek_voicer_21:
                    selectTtl(20);
                    break;
                case R.id.iflytek_voicer_22:
                    selectTtl(21);
                    break;
            }
        }

        @Override
        public void onDestroy() {
            // Any speech in progress is stopped before the synthesizer is released.
            super.onDestroy();
            if (synthesizer != null) {
                synthesizer.stopSpeaking();
                // 退出时释放连接
                synthesizer.destroy();
            }
        }


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        // The child fragment manager is used, so the pages belong to this fragment.
        pagerAdapter = new IflytekPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        //用appid初始化语音服务
        SpeechUtility.createUtility(getContext(), SpeechConstant.APPID + "=" + getString(R.string.iflytek_app_id));

        super.onActivityCreated(savedInstanceState);
    }

    public class IflytekPagerAdapter extends CaptionPagerAdapter {

        public IflytekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 is dictation and 1 is text-to-speech. Any other position falls back to a new
         * dictation page.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment temp;
            switch (position) {
                case 0:
                    temp = VoiceRecFragment.newInstance();
                    break;
                case 1:
                    temp = TextToVoiceFragment.newInstance();
                    break;
                default:
                    temp = VoiceRecFragment.newInstance();
            }
            return temp;
        }

    }

    /**
     * Shared by both pages: the dictation page creates, configures and destroys it, and the speech
     * page reads isListening from it.
     */
    private static SpeechRecognizer recognizer;


}
