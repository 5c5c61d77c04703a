package app.caption;

import android.content.Context;

import com.renralio.voicebook.entity.caption.MessageEntity;

import java.util.List;

import id.SpeechEvent;

/**
 * Model for the caption screen. Most of its methods share names with CaptionPresenter, and
 * getMessages returns the stored entries.
 */
public interface CaptionModel {

    void stop();

    void onStop();

    void onStart();

    void refresh();

    void bindContext(Context context);

    void sendCaption(String payload);

    void edit(int index);

    void sendText(String text, boolean sendToRemote);

    void select(int index);

    void start4();

    void onPause();

    void reset();

    void remove(int index);

    void save();

    void attach(SpeechEvent updatedText);

    void pause();

    void delete(int index);

    void onCreate();

    List<MessageEntity> getMessages();

    void resume();

    void onDestroy();

    void updateText(String text, String payload);

    void clear();

    void toggleRecord();
}
