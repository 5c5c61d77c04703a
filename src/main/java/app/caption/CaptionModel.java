/*
 * Declares the calls a caption screen makes into its driving logic. These cover lifecycle hooks
 * from attach to destroy, message access and per-index copy or delete, common sentences,
 * recording, playback, voicer choice, speech events and custom voices. Only getMessages returns a
 * value.
 */
package app.caption;

import android.content.Context;

import com.renralio.voicebook.entity.caption.MessageEntity;

import java.util.List;

import id.SpeechEvent;

/**
 * What the text-to-voice screen asks of its presenter (MelviTorPresenter): lifecycle, messages,
 * common sentences, recording, playback, voicers and the custom voice.
 */
public interface CaptionModel {

    void onAttach(Context context);

    void onCreate();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();

    List<MessageEntity> getMessages();

    void showCommonSentences();

    void loadCommonSentences();

    void onMicClicked();

    void receiveMessage(String text, boolean autoSpeak);

    void clear();

    void refreshAccount();

    void delete(int position);

    void copyMessage(int index);

    void setTextSize(int selectedIndex);

    void exportChatRecord();

    void playMessage(int index);

    void showVoicerPicker();

    /**
     * The one member that depends on the SpeechEvent type from the id package.
     */
    void onSpeechEvent(SpeechEvent event);

    void checkCustomVoiceSchedule(String voiceToken);

    void addCustomVoice();

    void trimCustomVoices();

    void synthesizeToFile(String text, String filePath);
}
