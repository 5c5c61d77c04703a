package signchat;

/**
 * The call and text actions of the sign-language chat screen.
 */
public interface SignChatPresenter {
    void setVoiceEnabled(boolean enabled);

    void hangUp(int roomId, boolean notifyPeer);

    void startCall(String uid);

    void rejectCall(int roomId);

    void acceptCall(int roomId);

    void sendText(String text);

    void toggleSynthesize();
}
