/*
 * Declares a caption presenter contract. It has lifecycle callbacks, index-based edit, select,
 * remove and delete of messages, recording and playback controls, seeking, scrolling, and two ways
 * to send text. Three members report state back: getMessages, isRecording and getState.
 */
package app.caption;

import android.content.Context;

import com.renralio.voicebook.entity.caption.MessageEntity;

import java.util.List;

public interface CaptionPresenter {

    void onStart();

    void refreshAccount();

    void edit(int index);

    void select(int index);

    void remove(int index);

    void onResume();

    void onPause();

    void onStop();

    void onCreate();

    void onDestroy();

    void clear();

    void reset();

    void pause();

    void sendText(String payload);

    void resume();

    void stop();

    void save();

    void stopRecord();

    void refresh();

    List<MessageEntity> getMessages();

    void bindContext(Context context);

    void toggleRecord();

    void seek(int msecs);

    boolean isRecording();

    void send(String text);

    void scroll(int direction);

    void delete(int index);

    int getState();
}
