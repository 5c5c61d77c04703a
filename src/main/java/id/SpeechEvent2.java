package id;

import com.renralio.voicebook.core.event.base.BaseEvent;

import okhttp3.WebSocket;

/**
 * Event of the streaming recogniser on EventBus: connection open/close/error on its websocket,
 * recognised text (final or partial), volume changes and usage ticks. An error or close carries a
 * code and a reason; a volume change carries the level as its value.
 */
public class SpeechEvent2 implements BaseEvent {
    private final EventType eventType;
    private WebSocket webSocket;
    private String text;
    private boolean isFinal;
    private int code;
    private String reason;

    public SpeechEvent2(EventType eventType) {
        this.eventType = eventType;
    }

    public SpeechEvent2(EventType eventType, WebSocket webSocket) {
        this.eventType = eventType;
        this.webSocket = webSocket;
    }

    public SpeechEvent2(EventType eventType, WebSocket webSocket, String text, boolean isFinal) {
        this(eventType, webSocket);
        this.text = text;
        this.isFinal = isFinal;
    }

    public SpeechEvent2(EventType eventType, WebSocket webSocket, int code, String reason) {
        this(eventType, webSocket);
        this.code = code;
        this.reason = reason;
    }

    public SpeechEvent2(EventType eventType, String text, boolean isFinal) {
        this(eventType, null, text, isFinal);
    }

    public SpeechEvent2(EventType eventType, int code, String reason) {
        this(eventType, null, code, reason);
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Object getEventContent() {
        return text;
    }


    public String getText() {
        return text;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public int getCode() {
        return code;
    }

    /** The level of a volume change (the same number as the code). */
    public int getValue() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
