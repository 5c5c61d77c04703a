/*
 * Hosts a two-page caption screen built on the Quavador cloud engines. Page 0 streams microphone
 * audio to cloud speech recognition, and page 1 sends typed text to cloud speech synthesis. Both
 * pages build an audio_data directory under the base path from PrefsHelper and point their engine
 * at a fresh AudioFileNamer file name, so each clip's path can be passed to the CaptionEntry added
 * to the message list. The recognition page runs a 100 ms timer that reads the engine's volume
 * callbacks to split sentences and to stop after long quiet, and it posts back to the UI thread
 * through handlers. Engines are set up in onStart, the speech engine is stopped in onStop, and
 * each page destroys its engine in onDestroy.
 */
package com.renralio.voicebook.caption.onine.quavador;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.export.engines.AICloudASREngine;
import com.quavador.export.engines.AICloudTTSEngine;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.export.listeners.AITTSListener;
import com.quavador.speech.SpeechReadyInfo;
import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.CaptionFragment;
import com.renralio.voicebook.caption.Page1Fragment;
import com.renralio.voicebook.caption.Page2Fragment;
import com.renralio.voicebook.caption.CaptionEntry;
import com.renralio.voicebook.caption.CaptionPagerAdapter;
import com.renralio.voicebook.caption.offline.iflytek.AudioFileNamer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用思必驰在线识别与合成功能的界面
 */

public class QuavadorFragment extends CaptionFragment {
    /**
     * Created in onActivityCreated, so it is null before that callback runs.
     */
    public FragmentAdapter adapter;

    public static QuavadorFragment newInstance() {
        QuavadorFragment fragment = new QuavadorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The pager must already exist here; the adapter is attached before the parent's
        // onActivityCreated runs.
        adapter = new FragmentAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Maps pager positions to the two pages; any position other than 0 or 1 falls back to the
     * recognition page.
     */
    public class FragmentAdapter extends CaptionPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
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
     * Text-to-speech page: the typed text is spoken, saved to an audio file and added to the
     * message list as an entry of type 1.
     */
    public static class TextToVoiceFragment extends Page2Fragment implements View.OnClickListener {
        private static final String TAG = TextToVoiceFragment.class.getName();

        /**
         * Obtained in onStart, so onResume, onClick and the listener rely on onStart having run
         * first.
         */
        AICloudTTSEngine ttsEngine;
        String audioDir;
        String audioFileName;
        File audioDirFile;

        /**
         * ttsTextsA holds the labels and ttsTextsB the engine resource values, read by the same
         * index, so both arrays must have the same order and length; the index is saved so onStart
         * and onResume can restore the speaker.
         */
        private void selectTtl(int speakerIndex) {
            secondFab.setLabelText("发音人：" + ttsTextsA[speakerIndex]);
            PrefsHelper.putInt(getContext(), getString(R.string.quavador_voicer_index), speakerIndex);
            ttsEngine.setRes(ttsTextsB[speakerIndex]);
            spareDialog.dismiss();
        }

        public static TextToVoiceFragment newInstance() {
            TextToVoiceFragment fragment = new TextToVoiceFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Callbacks from the synthesis engine; a non-zero init status or any error is written into
         * the text box as a message.
         */
        private class TtsListener implements AITTSListener {

            @Override
            public void onInit(int status) {//合成引擎初始化完成
                Log.i(TAG, "初始化完成，返回值：" + status);
                if (status != 0) {
                    titleEditText.setText("初始化失败!错误码:\"" + status + "\"," +
                            "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：123456789");
                    //合成初始化失败
                }
            }

            @Override
            public void onError(AIError aiE) {
                MainActivity.showToast("检测到错误");
                titleEditText.setText(titleEditText.getText() + "\n错误码：\"" + aiE.toString()
                        + "\"," +
                        "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：123456789");
            }

            /**
             * Once a clip finishes, the save path moves to a new name, so the next synthesis does
             * not overwrite the finished file.
             */
            @Override
            public void onCompletion() {
                MainActivity.showToast("合成完成");
                audioFileName = new AudioFileNamer().fileName;//合成完了以后要改变保存的文件名
                ttsEngine.setSavePath(audioDir + audioFileName);
            }

            @Override
            public void onReady() {

            }
        }

        /**
         * fab2 opens the speaker dialog, and the two dialog rows select speaker index 0 or 1.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab2:
                    spareDialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.quavador_voicer_1:
                    selectTtl(0);
                    break;
                case R.id.quavador_voicer_2:
                    selectTtl(1);
                    break;
            }
        }

        /**
         * The engine is destroyed and the field cleared after the parent's teardown, so the null
         * check in onStop guards any later call.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (ttsEngine != null) {
                ttsEngine.destory();
                ttsEngine = null;
            }
        }

        /**
         * onStart always runs before onResume, so ttsEngine is set here; the stored index defaults
         * to 0 when nothing was saved.
         */
        @Override
        public void onResume() {
            int lastSpeaker = PrefsHelper.getInt(getContext(), getString(R.string.quavador_voicer_index), 0);
            ttsEngine.setRes(ttsTextsB[lastSpeaker]);
            super.onResume();
        }

        /**
         * Wires the send button, the speaker menu and the dialog, then creates and configures the
         * synthesis engine with the app and secret keys from resources.
         */
        @Override
        public void onStart() {
            audioDir = PrefsHelper.getBasePath(getContext()) + "audio_data/";
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = titleEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        ttsEngine.speak(text);
                        MainActivity.showToast("正在合成...");
                    } else {
                        MainActivity.showToast("没有合法文本");
                    }
                    // toString never returns null, so this check matches the isEmpty test above;
                    // the entry records the file path in effect when synthesis starts.
                    if (!"".equals(text)) {
                        CaptionEntry message = new CaptionEntry(
                                text, 1, getContext(), audioDir + audioFileName);
                        messages.add(message);
                        messageAdapter.notifyDataSetChanged();
                        // Scrolls the list toward the newest entry, then clears the input box.
                        messageList.setSelection(messages.size());
                        titleEditText.setText("");
                    }
                }
            });
            // Entries are the visible speaker names, and values are what the engine takes in
            // setRes.
            ttsTextsA = getResources().getStringArray(R.array.quavador_voicer_cloud_entries);
            ttsTextsB = getResources().getStringArray(R.array.quavador_voicer_cloud_values);
            secondFab.setOnClickListener(this);
            int lastSpeaker = PrefsHelper.getInt(getContext(), getString(R.string.quavador_voicer_index), 0);
            // The stored index is used unchecked, so it must stay within the bounds of the entries
            // array.
            secondFab.setLabelText("发音人：" + ttsTextsA[lastSpeaker]);
            // The dialog is rebuilt on every onStart, and its two rows reuse this fragment as
            // their click listener.
            spareDialog = new Dialog(getContext(), R.style.dialog);
            spareDialog.setContentView(R.layout.list_item_quavador_voicer);
            spareDialog.findViewById(R.id.quavador_voicer_1).setOnClickListener(this);
            spareDialog.findViewById(R.id.quavador_voicer_2).setOnClickListener(this);
            ttsEngine = AICloudTTSEngine.getInstance();
            ttsEngine.init(getContext(), new TtsListener(), getContext().getString(R.string.quavador_app_key),
                    getContext().getString(R.string.quavador_secret_key));
            //设置合成语言
            ttsEngine.setLanguage(0);
            //设置合成音频保存路径
            audioDirFile = new File(audioDir);
            // mkdir creates only the last directory, so the base path must already exist for it to
            // succeed.
            if (!audioDirFile.exists()) {
                audioDirFile.mkdir();
            }
            // The first clip name is set before any speech is requested; onCompletion supplies
            // each later one.
            audioFileName = new AudioFileNamer().fileName;
            ttsEngine.setSavePath(audioDir + audioFileName);
            super.onStart();
        }

        /**
         * Halts any ongoing synthesis when the page leaves the screen but keeps the engine for the
         * next onStart.
         */
        @Override
        public void onStop() {
            super.onStop();
            if (ttsEngine != null) {
                ttsEngine.stop();
            }
        }

    }


    /**
     * Speech-recognition page: the start button toggles listening, results build up in resultText,
     * and quiet periods turn the text into type-0 entries with their recording path.
     */
    public static class VoiceRecFragment extends Page1Fragment implements View.OnClickListener {
        /**
         * Static and so shared by every instance; it is replaced each time listening starts,
         * because a cancelled java.util.Timer cannot schedule again.
         */
        static Timer timer;
        private static AICloudASREngine asrEngine;
        private static final String TAG = VoiceRecFragment.class.getCanonicalName();
        /**
         * Runs on the looper of the thread that created it. It uses pendingClick and clickButton
         * with no instance, so they are static fields, and clicking while listening takes the stop
         * branch.
         */
        public static Handler silenceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick == 1) {
                    clickButton.performClick();
                }
            }
        };
        String audioDir;
        String audioFileName;
        File audioDirFile;
        /**
         * Counts consecutive quiet 100 ms ticks since the last save; 21 of them, about 2.1
         * seconds, close a sentence.
         */
        int sentenceTicks = 0;
        /**
         * Written by onRmsChanged and read by the timer thread as rmsdB divided by 5 and
         * truncated.
         */
        int volumeLevel = 0;
        /**
         * Counts quiet ticks that only loud input resets; after 18001 ticks, about 30 minutes,
         * listening stops.
         */
        int elapsedTicks = 0;

        public static VoiceRecFragment newInstance() {
            VoiceRecFragment fragment = new VoiceRecFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
        /**
         * Callbacks from the recognition engine; only onResults, onRmsChanged, onInit and onError
         * change the UI.
         */
        private class AsrListener implements AIASRListener {

            @Override
            public void onBeginningOfSpeech() {
                // 检测到用户开始说话
                Log.i(TAG, "检测到说话");
            }

            @Override
            public void onEndOfSpeech() {
                // 检测用户语音停止，开始识别
                Log.i(TAG, "检测到语音停止，开始识别...\n");
            }

            @Override
            public void onError(AIError error) {
                resultText.setText("出现了错误。错误码：\"" + error.toString() + "\"" + " ," +
                        "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：123456789");
            }

            @Override
            public void onReadyForSpeech(SpeechReadyInfo info) {
                // 请说话
                Log.i(TAG, "请说话...");
            }

            /**
             * 通过该接口获取识别结果
             */
            @Override
            public void onResults(AIResult result) {
                // Only JSON results are handled; other result types are ignored.
                if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    Log.i(TAG, result.getResultObject().toString());
                    JSONResultParser parser = new JSONResultParser((String) result.getResultObject());
                    String bestResutl = parser.getRec();

                    String vadResutl = parser.getVar();

                    // The rec part is final text and is kept in textBuffer, while the var part is
                    // partial text shown only until the next result replaces it. With the buffer
                    // at "你好" and var "世", the box shows "你好世"; a later rec of "世界" makes the
                    // buffer "你好世界".
                    if (!TextUtils.isEmpty(bestResutl)) {
                        textBuffer.append(bestResutl);
                    }
                    StringBuilder tmpBuffer = new StringBuilder();
                    if (!TextUtils.isEmpty(vadResutl)) {
                        tmpBuffer.append(vadResutl);
                    }
                    resultText.setText(textBuffer + tmpBuffer.toString());
                    // Keeps the cursor and scroll at the end, so the newest recognized text stays
                    // visible.
                    resultText.setSelection(resultText.getText().length());//设置光标在文本末尾
                    scrollView.fullScroll(View.FOCUS_DOWN);


                }

            }

            @Override
            public void onRmsChanged(float rmsdB) {
                Log.i(TAG, "音量值： " + rmsdB);
                // Truncation maps 0 to 4.99 dB to level 0 and 17.3 dB to level 3; values of 40 dB
                // or more, or -5 dB and below, match no case and leave the previous icon.
                volumeLevel = (int) (rmsdB / 5.0);
                if (pendingClick == 1) {
                    // The volume icon is only updated while listening, so it does not overwrite
                    // the idle button background.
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

            // 初始化成功后启用识别按钮
            @Override
            public void onInit(int status) {
                // The button stays disabled after a failed init, so listening cannot start without
                // a working engine.
                if (status == 0) {
                    clickButton.setEnabled(true);
                } else {
                    resultText.setText("初始化失败!错误码:\"" + status + "\" ," +
                            "请尽量尝试自己解决问题，如果始终无法解决，请联系客服，客服QQ群：123456789");
                    clickButton.setEnabled(false);
                }
            }

        }

        /**
         * Stores and shows the choice. The index must match the order of quavador_language_entris.
         */
        private void selectLanguage(int knownFrom) {
            // Only index 0 is wired in onClick, and the stored index is not passed to the engine
            // in this code.
            firstFab.setLabelText("语言：" + cachedTexts[knownFrom]);
            PrefsHelper.putInt(getContext(), getString(R.string.quavador_language_index), knownFrom);
            dialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab1:
                    dialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.quavador_language_1:
                    selectLanguage(0);
                    break;
            }
        }

        @Override
        public void onDestroy() {
            // asrEngine and timer are static, so destroying one instance also stops them for any
            // other instance.
            if (asrEngine != null) {
                asrEngine.cancel();
                asrEngine.destory();
            }
            if (timer != null) {
                timer.cancel();
            }
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            // Makes the timer exist before any click; the start branch replaces it anyway.
            if (timer == null) {
                timer = new Timer();
            }
            audioDir = PrefsHelper.getBasePath(getContext()) + "audio_data/";
            // The stored language index is used unchecked against this array and defaults to 0.
            cachedTexts = getResources().getStringArray(R.array.quavador_language_entris);
            firstFab.setOnClickListener(this);
            int lastLanguage = PrefsHelper.getInt(getContext(), getString(R.string.quavador_language_index), 0);
            firstFab.setLabelText("语言：" + cachedTexts[lastLanguage]);
            dialog = new Dialog(getContext(), R.style.dialog);
            dialog.setContentView(R.layout.list_item_quavador_language);
            dialog.findViewById(R.id.quavador_language_1).setOnClickListener(this);
            // Recognized sentences are added here across a long session and read back when the box
            // is shown.
            textBuffer = new StringBuilder(150);//在线识别允许长段语音，需要不断追加识别的语句
            clickButton.setOnClickListener(new View.OnClickListener() {//语音识别按钮
                @Override
                public void onClick(View v) {
                    // pendingClick 0 means idle and 1 means listening; each click toggles between
                    // them.
                    if (pendingClick == 0) {
                        pendingClick = 1;
                        // Seeds the buffer with what is already in the box, so new results are
                        // added after text the user kept or edited.
                        textBuffer = new StringBuilder(resultText.getText().toString());
                        clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                        asrEngine.start();
                        // Any earlier timer is cancelled before a new one starts, so only one tick
                        // task runs at a time.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Levels 0 and 1 count as silence; level 2 or louder resets both
                                // counters.
                                if (volumeLevel < 2) {
                                    sentenceTicks ++;
                                    elapsedTicks ++;
                                } else {
                                    sentenceTicks = 0;
                                    elapsedTicks = 0;
                                }
                                // The timer thread cannot touch views, so it checks the text only
                                // to skip empty saves and leaves the save to saveHandler on the UI
                                // thread.
                                if (sentenceTicks > 20) {
                                    if (!resultText.getText().toString().equals("")) {
                                        saveHandler.sendEmptyMessage(0);
                                    }
                                    sentenceTicks = 0;
                                }
                                if (elapsedTicks > 18000) {
                                    silenceHandler.sendEmptyMessage(0);
                                    elapsedTicks = 0;
                                }
                            }
                        }, 0L, 100L);
                    } else if (pendingClick == 1) {
                        // Stopping cancels recognition and the timer but leaves resultText and
                        // textBuffer in place for the next start.
                        pendingClick = 0;
                        clickButton.setBackgroundResource(R.drawable.buttom_click_button);
                        asrEngine.cancel();//停止识别
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            });

            //设置识别模式
            asrEngine = AICloudASREngine.getInstance();
            // Engine VAD is turned off below, so sentence breaks come only from the timer's volume
            // checks, which need the volume callbacks enabled here.
            asrEngine.setRTMode(2);
            asrEngine.setMaxSpeechTimeS(0);
            asrEngine.setVadEnable(false);//false为不开启vad
            asrEngine.setVolEnable(true);//如果需要在识别的时候有音量变化在回调接口返回，请设置为true
            asrEngine.setUseTxtPost(true);
            asrEngine.init(getContext(), new AsrListener(), getContext().getString(R.string.quavador_app_key),
                    getContext().getString(R.string.quavador_secret_key));
            //设置识别录音保存地址
            audioDirFile = new File(audioDir);
            // Recognition audio uses the same audio_data directory as synthesis, and mkdir also
            // needs the base path to exist here.
            if (!audioDirFile.exists()) {
                audioDirFile.mkdir();
            }
            // This path is what saveHandler passes to each entry, and saveHandler moves it to a
            // new name after every save.
            audioFileName = new AudioFileNamer().fileName;
            asrEngine.setSaveAudioPath(audioDir + audioFileName);
            super.onStart();
        }

        /**
         * Commits the current text as a type-0 entry with its recording path, then restarts
         * recognition into a fresh file with an empty buffer, so each saved sentence has its own
         * audio.
         */
        Handler saveHandler = new Handler() {//通过handler将文字内容保存到messages
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                    // Saving is skipped when the box is empty, but the engine is still restarted
                    // below.
                    if (!resultText.getText().toString().equals("")) {
                        CaptionEntry message = new CaptionEntry(
                                resultText.getText().toString(),
                                0, getContext(), audioDir + audioFileName);
                        messages.add(message);
                        messageAdapter.notifyDataSetChanged();
                        messageList.setSelection(messages.size());
                        resultText.setText("");
                    }
                    // The engine is cancelled before the save path changes, so the new name
                    // applies only to the recording that starts next.
                    asrEngine.cancel();
                    textBuffer = new StringBuilder("");
                    audioDirFile = new File(audioDir);
                    if (!audioDirFile.exists()) {
                        audioDirFile.mkdir();
                    }
                    // The directory check is repeated because the folder may have been removed
                    // since onStart.
                    audioFileName = new AudioFileNamer().fileName;//保存后换一个新的录音文件名
                    asrEngine.setSaveAudioPath(audioDir + audioFileName);
                    asrEngine.start();

            }
        };

        /**
         * Recognition is not stopped here; it keeps running until the button, the silence timer or
         * onDestroy ends it.
         */
        @Override
        public void onStop() {
            super.onStop();
        }
    }
}
