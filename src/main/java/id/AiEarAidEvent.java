package id;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Hearing-aid engine event on EventBus (login, data load, save): its type, the server's result code
 * and its message.
 */
public class AiEarAidEvent implements BaseEvent {
    private final EventType eventType;
    private final int code;
    private final String message;

    public AiEarAidEvent(EventType eventType, int code, String message) {
        this.eventType = eventType;
        this.code = code;
        this.message = message;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Object getEventContent() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
