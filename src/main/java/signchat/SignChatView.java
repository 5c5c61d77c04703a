package signchat;

/**
 * What the sign-language chat screen shows for its presenter: the synthesize switch and the two
 * caption lists (this side's typed text, the other side's).
 */
public interface SignChatView {
    void setSynthesizeState(boolean enable);

    void appendMyMessage(String message);

    void appendOtherMessage(String message);
}
