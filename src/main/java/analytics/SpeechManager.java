/*
 * Wraps three cloud speech engines, a recognizer, a synthesizer and a pronunciation evaluator,
 * behind one shared instance, and turns their callbacks into SpeechEvent posts on the default
 * EventBus so screens subscribe to events rather than to SDK listeners. initEngines must run
 * before any other engine method, because the engine fields stay null until then. Every start
 * method follows the same order: stop or check the current session, reset and set parameters with
 * a configure method, then start with one of the listener fields. One recognition path also starts
 * and stops dialect usage billing through UsageReporter and DialectUsageTimer.
 * mergeRecognitionResult and ListenResultHandler assemble incremental dictation results into one
 * caption message per sentence.
 */
package analytics;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import caption.UsageReporter;

import data.ConfigOptions;

import event.EventMessage;
import id.SpeechEvent;
import id.UsageEvent;

import logging.Logger;

import config.AppConstants;

import app.speech.CaptionMessages;
import app.speech.DialectUsageTimer;

import text.TextNormalizer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechManager {

    /**
     * Returns the instance built when the class loads; that constructor creates no engines, so
     * initEngines must have been called on it first.
     */
    public static SpeechManager getInstance() {
        return instance;
    }

    /**
     * Creates each engine from the application context. Each InitListener destroys its own engine
     * and nulls the field on any code other than SUCCESS, so after a failed init the matching
     * field is null.
     */
    public void initEngines() {

        recognizer = SpeechRecognizer.createRecognizer(RenraLioApplication.getAppContext(), new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != ErrorCode.SUCCESS) {
                    com.blankj.utilcode.util.LogUtils.i("0114", "destroys");
                    recognizer.destroy();
                    recognizer = null;
                }
            }
        });

        synthesizer = SpeechSynthesizer.createSynthesizer(RenraLioApplication.getAppContext(), new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != ErrorCode.SUCCESS) {
                    synthesizer.destroy();
                    synthesizer = null;
                }
            }
        });

        evaluator = SpeechEvaluator.createEvaluator(RenraLioApplication.getAppContext(), new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != ErrorCode.SUCCESS) {
                    evaluator.destroy();
                    evaluator = null;
                }
            }
        });
    }


    /**
     * Boolean.TRUE.equals also covers resumePending still being null before any pause. Trace:
     * pause while speaking sets it to true, the first resume calls the SDK and sets it to false,
     * and a second resume does nothing.
     */
    public void resumeSpeaking() {
        if (Boolean.TRUE.equals(resumePending)) {
            synthesizer.resumeSpeaking();
            resumePending = false;
        }
    }

    /**
     * The flag is set only when something was actually speaking, so pausing an idle synthesizer
     * never causes a later resumeSpeaking call.
     */
    public void pauseSpeaking() {
        if (synthesizer.isSpeaking()) {
            synthesizer.pauseSpeaking();
            resumePending = true;
        }
    }



    // Recognizer Functions =================================================================================
    public void startListening() {
        // The guard keeps a second call from restarting a running session. SCO is requested before
        // start so that recording can use a connected headset.
        if (!recognizer.isListening()) {
            //开启蓝牙耳机sco，用于录音
            BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
            //绑定上一次选择的语言
            configureRecognizerForUser();
            recognizer.startListening(recognizerListener);
        }
    }

    /**
     * Ends any running session with cancel then stop and cycles SCO. It then starts again with the
     * plain recognizerListener without reapplying parameters, so the last configured parameter set
     * stays in force.
     */
    public void restartListening() {
        if (recognizer.isListening()) {
            recognizer.cancel();
            recognizer.stopListening();
            BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
        }
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
        recognizer.startListening(recognizerListener);
        com.blankj.utilcode.util.LogUtils.i("0114", "restart success");
    }

    /**
     * Passes bytes 0 to length-1 of the buffer. This pairs with the configure methods that set
     * audio_source to -1.
     */
    public void writeRecognizerAudio(byte[] audio, int length) {
        recognizer.writeAudio(audio, 0, length);
    }

    /**
     * Uses the same values as configureDictationParams except that vad_eos equals vad_bos, 10000,
     * and no dwa parameter is set.
     */
    public void configureContinuousListening() {
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "plain");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "10000");
        recognizer.setParameter("asr_ptt", "0");
        recognizer.setParameter("audio_source", "-1");
    }

    /**
     * Differs from configureContinuousListening only in vad_eos, 2600 instead of 10000, and in
     * setting dwa to wpgs. Results stay plain text because asr_ptt is 0.
     */
    public void configureDictationParams() {
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "plain");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "2600");

        recognizer.setParameter("asr_ptt", "0");
        recognizer.setParameter("dwa", "wpgs");
        // 判断音频从 AudioRecord 还是外部录音文件写入，写入仅在音频流识别时有效
        recognizer.setParameter("audio_source", "-1");
    }

    /**
     * Dialect billing is stopped first and unconditionally, even when no session is running. The
     * null check lets the billing callbacks call this safely whatever the recognizer state.
     */
    public void cancelListening() {
        UsageReporter.getInstance().stopDialect();
        if (recognizer != null && recognizer.isListening()) {
            BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
            recognizer.cancel();
            recognizer.stopListening();
        }
    }

    /**
     * Unlike cancelListening, this neither calls cancel nor stops dialect billing. It only ends
     * recording and releases SCO.
     */
    public void stopListening() {
        if (recognizer.isListening()) {
            BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
            recognizer.stopListening();
        }
    }

    public boolean isListening() {
        return recognizer.isListening();
    }

    /**
     * Plain, unbilled listener used by startListening and restartListening. It only maps each SDK
     * callback to the matching SpeechEvent type.
     */
    public RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_VOLUME_CHANGED, i));

        }

        @Override
        public void onBeginOfSpeech() {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_BEGIN));

        }

        @Override
        public void onEndOfSpeech() {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_END));

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isEnd) {
            String result = recognizerResult.getResultString();
            // The result string goes out unparsed. isEnd tells subscribers whether this is the
            // last piece of the session.
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, result, isEnd));
        }

        @Override
        public void onError(SpeechError speechError) {
            Logger.logError(speechError);
            // Each error is logged and then forwarded with its numeric code and plain description,
            // so subscribers need no SpeechError.
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_ERROR, speechError.getErrorCode(), speechError.getPlainDescription(true)));
        }

        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };


    /**
     * Like startListening, but the language comes from the argument and the billed listener is
     * used. Dialect usage metering therefore begins when speech is detected.
     */
    public void startListeningForLanguage(String language) {
        if (!recognizer.isListening()) {
            BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
            configureListenLocale(language);
            recognizer.startListening(billingRecognizerListener);
        }
    }

    /**
     * Worked cases: "en_us" sets language=en_us with no accent. Any other string X sets
     * language=zh_cn and accent=X. asr_ptt is 1 here, unlike the 0 in the plain-text configs.
     */
    public final void configureListenLocale(String language) {
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");

        if ("en_us".equals(language)) {
            recognizer.setParameter("language", language);
        } else {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", language);
        }

        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "2600");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("dwa", "wpgs");
    }

    /**
     * 计费监听器
     */
    public RecognizerListener billingRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_VOLUME_CHANGED, volume));

        }

        // A new UsageReporter dialect session is started each time speech begins in a billed
        // session.
        @Override
        public void onBeginOfSpeech() {

            UsageReporter.getInstance().startDialect(new UsageReporter.UsageCallback() {
                @Override
                public void onStart() {
                }

                // Each onUsing call first adds to DialectUsageTimer. When the available time is at
                // or below zero, or the timer reports expiry, it cancels recognition and shows a
                // toast. It posts ON_USE_ONE_MINUTE on every call, including the one that cancels.
                @Override
                public void onUsing() {
                    //累加上次使用多少时长的方言
                    DialectUsageTimer.getInstance().increment();
                    //可用时长用完时停止识别并提示
                    if (DialectUsageTimer.getAvailableTime3() <= 0 || DialectUsageTimer.isExpired()) {
                        // cancelListening also calls stopDialect, so recognition and metering end
                        // together.
                        cancelListening();
                        ToastUtils.postCenteredLongToast("您的可用时长已用完");
                    }
                    EventBus.getDefault().post(new UsageEvent(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onError(int code, String msg) {
                    // A billing failure ends recognition and posts DIALECT_TRANSLATE_BILLING_ERROR
                    // as an EventMessage, not as a SpeechEvent.
                    cancelListening();
                    EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.DIALECT_TRANSLATE_BILLING_ERROR));
                }
            });

            // The begin event is posted only after the billing session has been requested.
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_BEGIN));

        }

        @Override
        public void onEndOfSpeech() {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_END));

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isEnd) {
            String result = recognizerResult.getResultString();
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, result, isEnd));
        }

        @Override
        public void onError(SpeechError speechError) {
            //停计费
            UsageReporter.getInstance().stopDialect();
            // Billing is stopped before the error is logged and forwarded, so a failed billed
            // session does not keep metering.
            Logger.logError(speechError);
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_ERROR, speechError.getErrorCode(), speechError.getPlainDescription(true)));
        }

        public void onEvent(int i2, int i3, int i4, Bundle bundle2) {
        }

    };


    // Synthesizer Functions ================================================================================
    public void speak(String text) {
        // Same as speakText with isSSML false.
        speakText(text, false);
    }

    public void speakText(String text, boolean isSSML) {
        // Any utterance in progress is stopped before the parameters are replaced. speakWithVoice,
        // speakWithCustomTone and synthesizeToFile follow this same stop, configure, start order.
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        configureSpeakParams(isSSML);
        synthesizer.startSpeaking(text, synthesizerListener);
    }

    public void speakWithVoice(String text, String voiceValue) {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        configureSynthesizer(voiceValue);
        synthesizer.startSpeaking(text, synthesizerListener);
    }

    public void speakWithCustomTone(String text) {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        configureTunedSynthesizer();
        synthesizer.startSpeaking(text, synthesizerListener);
    }

    /**
     * Writes the synthesized audio to fileName instead of playing it. Progress and completion
     * still go through synthesizerListener, so subscribers receive the same ON_SPEAK events as for
     * spoken output.
     */
    public void synthesizeToFile(String text, String fileName) {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        configureUriSynthesis();
        synthesizer.synthesizeToUri(text, fileName, synthesizerListener);
    }

    /**
     * Each null check lets this run whether or not a synthesizer or a PCM playback thread exists.
     * It also stops the local PcmPlayThread.
     */
    public void stopSpeakingAndPlayback() {
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        if (playThread != null) {
            playThread.stopPlayback();
        }
    }

    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    /**
     * Fills the static supported_languages set from resources on the first call only and reuses it
     * afterwards. It then tests the voicer value at index AppConstants.trainVoicer, the same
     * voicer that configureSpeakParams uses.
     */
    public static boolean isCurrentLanguageSupported() {

        if (ConfigOptions.supportedLanguages == null) {
            ConfigOptions.supportedLanguages = new HashSet<String>(Arrays.asList(RenraLioApplication.getAppContext().getResources().getStringArray(R.array.supported_languages)));
        }

        String currentLang = ConfigOptions.voicers.get(AppConstants.trainVoicer).value.toString();

        return ConfigOptions.supportedLanguages.contains(currentLang);

    }

    /**
     * Fixed speed and pitch of 50 and volume 100 at 16000 Hz. Only this config sets
     * request_audio_focus to false, and the voice comes from the argument, not from stored
     * settings.
     */
    public final void configureSynthesizer(String voiceName) {
        synthesizer.setParameter("params", null);

        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "100");

        synthesizer.setParameter("sample_rate", "16000");
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "false");
        synthesizer.setParameter("voice_name", voiceName);
    }

    /**
     * Uses an 8000 Hz sample rate for file output, unlike the 16000 of the spoken configs. The
     * voice is the one at the user's stored voicer index.
     */
    public final void configureUriSynthesis() {
        synthesizer.setParameter("params", null);
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "100");

        synthesizer.setParameter("sample_rate", "8000");
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");


        synthesizer.setParameter("voice_name", ConfigOptions.voicers.get(UserSession.getVoicerIndex()).value.toString());
    }

    /**
     * Same as configureUriSynthesis except for speed 60, pitch 80 and 16000 Hz.
     */
    public final void configureTunedSynthesizer() {
        synthesizer.setParameter("params", null);

        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("speed", "60");
        synthesizer.setParameter("pitch", "80");
        synthesizer.setParameter("volume", "100");

        synthesizer.setParameter("sample_rate", "16000");
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");

        synthesizer.setParameter("voice_name", ConfigOptions.voicers.get(UserSession.getVoicerIndex()).value.toString());
    }

    /**
     * Speed and voice come from AppConstants.trainSpeed and trainVoicer rather than from
     * UserSession.
     */
    public final void configureSpeakParams(boolean isSSML) {
        synthesizer.setParameter("params", null);

        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("speed", String.valueOf(AppConstants.trainSpeed));
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "100");

        synthesizer.setParameter("sample_rate", "16000");
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");

        // ttp is set to cssml only when isSSML is true. For plain text this method does not set
        // ttp.
        if (isSSML) {
            synthesizer.setParameter("ttp", "cssml");
        }

        synthesizer.setParameter("voice_name", ConfigOptions.voicers.get(AppConstants.trainVoicer).value.toString());
    }

    /**
     * Clears voice_name before setting it, and changes no other synthesis parameter.
     */
    public void setVoiceName(String voice) {
        synthesizer.setParameter("voice_name", null);
        synthesizer.setParameter("voice_name", voice);
    }

    public boolean isEvaluating() {
        return evaluator.isEvaluating();
    }

    public void stopEvaluatingIfActive() {
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * Does nothing while an evaluation runs. Worked case: type "article" gets vad_bos 10000 and
     * category read_chapter. Any type outside the four cases gets no vad values and no category.
     * content is encoded with the platform default charset.
     */
    public void evaluateAudio(String type, String content, byte[] audio) {
        if (!evaluator.isEvaluating()) {
            configureEvaluatorForType(type);
            switch (type) {
                case "word":
                    evaluator.setParameter("category", "read_word");
                    break;
                case "sentence":
                    evaluator.setParameter("category", "read_sentence");
                    break;
                case "article":
                    evaluator.setParameter("category", "read_chapter");
                    break;
                case "syllable":
                    evaluator.setParameter("category", "read_syllable");
                    break;
            }

            int error = evaluator.startEvaluating(content.getBytes(), null, evaluatorListener);
            // On a start failure only the code is logged, and no audio is written.
            if (error != ErrorCode.SUCCESS) {
                Logger.log("识别失败，errCode=" + error);
            } else {

                // After a successful start, a background task writes the whole audio buffer and
                // then stops the session. Results arrive later through evaluatorListener.
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Waits 300 ms after startEvaluating returns before writing. An
                            // interrupt only prints the trace, and the write still goes ahead.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Logger.log(audio.length);
                        evaluator.writeAudio(audio, 0, audio.length);

                        evaluator.stopEvaluating();
                    }
                });

            }
        }

    }

    /**
     * Configures a sentence evaluation with wider vad values of 12000 and reports whether the
     * start succeeded. The caller then supplies audio through writeEvaluatorAudio and ends the
     * session itself.
     */
    public boolean startSentenceEvaluation(String text) {
        evaluator.setParameter("params", null);

        evaluator.setParameter("audio_source", "-1");
        evaluator.setParameter("language", "zh_cn");
        evaluator.setParameter("text_encoding", "utf-8");

        evaluator.setParameter("vad_bos", "12000");
        evaluator.setParameter("vad_eos", "12000");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("result_level", "complete");

        evaluator.setParameter("category", "read_sentence");

        evaluator.setParameter("plev", "0");

        int error = evaluator.startEvaluating(text.getBytes(), null, evaluatorListener);
        return error == ErrorCode.SUCCESS;
    }

    /**
     * No-op while evaluating. The start error code is ignored, so failures surface only through
     * evaluatorListener, if at all.
     */
    public void evaluateSyllable(String raw) {
        if (!evaluator.isEvaluating()) {
            configureEvaluator();
            evaluator.setParameter("category", "read_syllable");
            evaluator.startEvaluating(raw.getBytes(), null, evaluatorListener);
        }
    }

    public void evaluateWord(String raw) {
        if (!evaluator.isEvaluating()) {
            configureEvaluator();
            evaluator.setParameter("category", "read_word");
            evaluator.startEvaluating(raw.getBytes(), null, evaluatorListener);
        }
    }

    /**
     * Writes the whole array. It assumes a session is already started, for example by
     * startSentenceEvaluation.
     */
    public void writeEvaluatorAudio(byte[] audio) {
        evaluator.writeAudio(audio, 0, audio.length);
    }

    /**
     * Matches the "word" settings of configureEvaluatorForType, but sets no audio_source.
     */
    public final void configureEvaluator() {
        evaluator.setParameter("params", null);
        evaluator.setParameter("language", "zh_cn");
        evaluator.setParameter("text_encoding", "utf-8");

        evaluator.setParameter("vad_bos", "5000");
        evaluator.setParameter("vad_eos", "2000");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("result_level", "complete");

        evaluator.setParameter("plev", "0");
    }

    public final void configureEvaluatorForType(String type) {
        evaluator.setParameter("params", null);

        evaluator.setParameter("audio_source", "-1");
        evaluator.setParameter("language", "zh_cn");
        evaluator.setParameter("text_encoding", "utf-8");

        switch (type) {
            case "word":
                evaluator.setParameter("vad_bos", "5000");
                evaluator.setParameter("vad_eos", "2000");
                evaluator.setParameter("plev", "0");
                break;
            case "sentence":
                evaluator.setParameter("vad_bos", "10000");
                evaluator.setParameter("vad_eos", "2000");
                evaluator.setParameter("plev", "0");
                break;
            case "article":
                evaluator.setParameter("vad_bos", "10000");
                evaluator.setParameter("vad_eos", "2000");
                evaluator.setParameter("plev", "0");
                break;
            // The syllable case uses the shortest vad values and is the only listed case that
            // leaves plev unset.
            case "syllable":
                evaluator.setParameter("vad_bos", "2000");
                evaluator.setParameter("vad_eos", "500");
                break;
            default:
                break;
        }

        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("result_level", "complete");

    }

    /**
     * Cancels both engines without checking whether they are busy, so both fields must be
     * non-null.
     */
    public void cancelAll() {
        evaluator.cancel();
        recognizer.cancel();
    }

    public void cancelEvaluator() {
        evaluator.cancel();
    }

    /**
     * Acts only while an evaluation runs, calling cancel and then stop.
     */
    public void cancelEvaluating() {
        if (evaluator.isEvaluating()) {
            evaluator.cancel();
            evaluator.stopEvaluating();
        }
    }

    // Callbacks ==============================================================================================

    public SynthesizerListener synthesizerListener = new SynthesizerListener() {

        // Both progress values are kept here so that each progress event carries the latest of
        // both. Example: buffer at 40 and speech at 10 posts (40, 10) whichever callback fired.
        public int speakProgress;

        public int bufferProgress;

        @Override
        public void onSpeakBegin() {
            // Reset at the start of each utterance so that values from the previous text are not
            // reported.
            speakProgress = 0;
            bufferProgress = 0;
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_BEGIN));
        }

        @Override
        public void onSpeakPaused() {
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_PAUSED));
        }

        @Override
        public void onSpeakResumed() {
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_RESUMED));
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            this.bufferProgress = percent;

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_BUFFER_PROGRESS, bufferProgress, speakProgress));

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            this.speakProgress = percent;

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_PROGRESS, bufferProgress, speakProgress));

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // A null error means synthesis finished normally, and only then is COMPLETED posted
            // instead of ERROR.
            if (speechError == null) {
                EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_COMPLETED));
            } else {
                EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_ERROR, speechError.getErrorCode(), speechError.getPlainDescription(true)));
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_VOLUME_CHANGED, i));

        }

        @Override
        public void onBeginOfSpeech() {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_BEGIN));

        }

        @Override
        public void onEndOfSpeech() {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_END));

        }

        @Override
        public void onResult(final EvaluatorResult evaluatorResult, boolean isEnd) {

            // The evaluator result string goes out unparsed, with isEnd marking the final piece.
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_RESULT, evaluatorResult.getResultString(), isEnd));

        }

        @Override
        public void onError(SpeechError speechError) {

            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_ERROR, speechError.getErrorCode(), speechError.getPlainDescription(true)));

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Set only when local PCM playback starts. run clears it after a normal end or a stop.
     */
    public PcmPlayThread playThread;


    public static SpeechManager instance = new SpeechManager();
    public SpeechRecognizer recognizer;
    public SpeechSynthesizer synthesizer;
    public SpeechEvaluator evaluator;
    /**
     * Stays null until the first pauseSpeaking that finds the synthesizer speaking.
     */
    public Boolean resumePending;

    /**
     * On a successful completion the listener would start a PcmPlayThread over the synthesis cache
     * file and post ON_SPEAK_BEGIN; on an error it would only log it.
     */
    public SpeechManager(){
        // 合成完成后播放缓存音频的监听器，创建后未被使用
        new SynthesizerListener() {
            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                if (speechError == null) {
                    playThread = new PcmPlayThread();
                    playThread.start();
                    EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_BEGIN));
                } else {
                    Logger.log(speechError.getErrorCode(), speechError.getErrorDescription());
                    Logger.log(speechError.toString());
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                Logger.log(eventType, arg1, arg2, obj);
            }

            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
            }

            @Override
            public void onSpeakResumed() {
            }
        };
    }

    /**
     * The language is the value at the user's stored language index in ConfigOptions.languages,
     * mapped by the same en_us-or-accent rule as configureListenLocale.
     */
    public final void configureRecognizerForUser() {
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");

        String language = ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString();

        if ("en_us".equals(language)) {
            recognizer.setParameter("language", language);
        } else {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", language);
        }


        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "2600");
        // 开启动态修正功能
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("dwa", "wpgs");
    }


    /**
     * language and accent are cleared first, so switching from a dialect to "en_us" does not keep
     * the old accent. Example: accent X and then "en_us" leaves accent unset.
     */
    public void setRecognizerLanguage(String language) {

        recognizer.setParameter("language", null);
        recognizer.setParameter("accent", null);

        if ("en_us".equals(language)) {
            recognizer.setParameter("language", language);
        } else {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", language);
        }

    }

    /**
     * Streams raw mono 16-bit PCM at 16000 Hz from the synthesis cache file into a stream-mode
     * AudioTrack, and posts progress and completion as speech events.
     */
    public class PcmPlayThread extends Thread {
        public int sampleRate = 16000;
        public AudioTrack at;
        public volatile boolean runFlag = true;

        public PcmPlayThread() {

        }

        @Override
        public void run() {
            try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(FileUtils.getSynthesizeCachePath())))) {

                // The size available at the start is used as the denominator for every later
                // progress percentage.
                int allSize = dis.available();
                // The platform minimum buffer size serves both as the track buffer and as the read
                // chunk size.
                int frameSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = at = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, frameSize, AudioTrack.MODE_STREAM);
                ///play
                byte[] data = new byte[frameSize];
                int readedbytes, now, plus;
                track.play();
                while (runFlag) {
                    readedbytes = dis.read(data, 0, frameSize);
                    // Checks the flag again after the blocking read, so a stopPlayback during the
                    // read exits before anything is written.
                    if (!runFlag) break;
                    if (readedbytes > 0) {
                        at.write(data, 0, readedbytes);
                    }
                    // Any short read, including -1 at end of file, ends playback. Example with a
                    // 3000-byte file and 1000-byte frames: three full reads, then -1 stops and
                    // releases the track and posts COMPLETED.
                    if (readedbytes != data.length) {
                        ///player end
                        at.stop();
                        at.release();
                        at = null;
                        EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_COMPLETED));
                        break;
                    } else {
                        now = dis.available();
                        // plus is the percentage still unread. In the example above, 2000 bytes
                        // left of 3000 gives plus 66, so the speak progress posted is 34 and the
                        // buffer progress is fixed at 100.
                        plus = (int) (((float) now / allSize) * 100);

                        EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_SPEAK_PROGRESS, 100, 100 - plus));
                    }
                }
            } catch (Exception e) {
                // Returns before the reset below, so playThread keeps pointing at this thread
                // after a failure.
                e.printStackTrace();
                return;
            }
            // Reached after a normal end or a stop, and detaches this thread from the outer
            // manager.
            playThread = null;
        }

        /**
         * The flag is cleared first so the run loop exits. The track is stopped and released only
         * if it reached the initialized state.
         */
        public void stopPlayback() {
            runFlag = false;
            if (at != null && at.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    at.stop();
                    at.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                at = null;
            }
        }
    }

    /**
     * Handles dynamic-correction results. The normalized text of each result is stored under its
     * sn key. A pgs value of rpl first deletes the keys in the rg range, inclusive. Example:
     * segments 1 and 2 plus a result with sn 3, pgs rpl and rg [1,2] leave only segment 3. The
     * output concatenates segments in the map's iteration order, so the caller's map type decides
     * their order.
     */
    public String mergeRecognitionResult(String results, Map<String, String> listenResultSegments) {
        String json = TextNormalizer.normalize(results);
        String sn = null;
        String pgs = null;
        String rg = null;

        try {
            // Fields are read from the raw JSON, not the normalized text. A parse failure leaves
            // pgs null, so no replacement happens.
            JSONObject info = new JSONObject(results);
            sn = info.optString("sn");
            pgs = info.optString("pgs");
            rg = info.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("rpl".equals(pgs)) {
            // "[1,2]" loses its brackets and splits into "1" and "2", which parse to the start and
            // end of the inclusive loop.
            String[] range = rg.replace("[", "").replace("]", "").split(",");
            int start = Integer.parseInt(range[0]);
            int end = Integer.parseInt(range[1]);
            for (int i = start; i <= end; i++) {
                listenResultSegments.remove("" + i);
            }
        }

        listenResultSegments.put(sn, json);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : listenResultSegments.keySet()) {
            resultBuffer.append(listenResultSegments.get(key));
        }

        String result = resultBuffer.toString();
        // The joined text passes through the sensitive-word filter with '*' before it is returned.
        return SensitiveWordFilter.getInstance().maskWords(result, '*', 2);
    }


    /**
     * Keeps one MessageEntity for the sentence in progress and hands each update to the subclass
     * through onResultUpdated. The message and buffer are reset when the sentence ends.
     */
    public static abstract class ListenResultHandler {


        public StringBuffer resultBuffer = new StringBuffer();
        public MessageEntity currentMessage;

        public abstract void onResultUpdated(MessageEntity msg, String allResult);

        /**
         * A non-null raw replaces the whole buffer, because it is the full text so far, as
         * mergeRecognitionResult returns. A null raw keeps the previous text and only applies the
         * end flag.
         */
        public void appendResult(String raw, boolean isEndOfSpeech) {

            // Locks on the interned literal, so all handler instances go through a single lock.
            synchronized ("LISTEN_RESULT") {

                if (raw != null) {
                    resultBuffer.delete(0, resultBuffer.length());
                    resultBuffer.append(raw);
                }

                // 去掉标点后识别结果不为空时才更新消息
                if (raw == null || resultBuffer.toString().replaceAll("\\p{P}+", "").trim().length() > 0) {

                    // 判断识别结果raw去掉空格后是否为空,这里的raw是原始的输入
                    if (InputValidator.removeWhitespace(raw).isEmpty()) return;

                    // The message is created lazily on the first usable result, stamped with the
                    // current user's details and server time, and reused for later updates of the
                    // same sentence.
                    if (currentMessage == null) {
                        currentMessage = new MessageEntity(
                                MessageEntity.MessageType.USER_MESSAGE,
                                UserSession.getCurrentUser().getUserAvatar(),
                                UserSession.getCurrentUser().getUserNick(),
                                UserSession.getCurrentUser().getUserPhone(),
                                TimeUtils.getServerTimeMillis()
                        );
                    }

                    // The end flag and content are set before the callback, so the subclass always
                    // sees the state of this update.
                    currentMessage.setEnded(isEndOfSpeech);
                    currentMessage.setContent(resultBuffer.toString());

                    onResultUpdated(currentMessage, resultBuffer.toString());
                    //如果一句话结束了再执行
                    if (isEndOfSpeech) {
                        //处理消息队列
                        CaptionMessages.getInstance().flushPending();
                    }
                }

                // This runs whether or not an update was sent, so a sentence that ends with only
                // punctuation still drops its buffer and message.
                if (isEndOfSpeech) {
                    resultBuffer.delete(0, resultBuffer.length());
                    currentMessage = null;
                }

            }


        }

    }

}
