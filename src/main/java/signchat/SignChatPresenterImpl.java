package signchat;

import android.os.Handler;
import android.os.Looper;

import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.caption.MessageEntity;

/**
 * Runs the sign-language chat through VoiceCallManager: the private call (room type 3), the
 * remote voice switch and the text messages of the room, which may be spoken on the other side
 * when synthesize is on. Messages from the other side arrive on the socket's thread and are
 * handed to the view on the main thread.
 */
public class SignChatPresenterImpl implements SignChatPresenter {
    public final SignChatView view;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean synthesize;

    public SignChatPresenterImpl(SignChatView view) {
        this.view = view;
        VoiceCallManager.setMessageHandler(new VoiceCallManager.MessageHandler() {
            @Override
            public void handle(MessageEntity talked) {
                if (Boolean.TRUE.equals(talked.getEnded())) {
                    String content = talked.getContent();
                    mainHandler.post(() -> view.appendOtherMessage(content));
                }
            }
        });
    }

    @Override
    public void setVoiceEnabled(boolean enabled) {
        VoiceCallManager.setRemoteAudioEnabled(enabled);
    }

    @Override
    public void hangUp(int roomId, boolean notifyPeer) {
        VoiceCallManager.hangUp(roomId, notifyPeer);
    }

    @Override
    public void startCall(String uid) {
        VoiceCallManager.inviteUser(uid, 3);
    }

    @Override
    public void rejectCall(int roomId) {
        VoiceCallManager.acceptCall(roomId, false);
        VoiceCallManager.hangUp(roomId, false);
    }

    @Override
    public void acceptCall(int roomId) {
        VoiceCallManager.acceptCall(roomId, true);
    }

    @Override
    public void sendText(String text) {
        VoiceCallManager.sendSignMessage(text, synthesize);
        view.appendMyMessage(text);
    }

    @Override
    public void toggleSynthesize() {
        synthesize = !synthesize;
        view.setSynthesizeState(synthesize);
    }
}
