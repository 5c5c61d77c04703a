package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * AI phone-assistant event on EventBus: its type and an optional payload (the phone number).
 */
public class AiCallEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public AiCallEvent(EventType eventType) {
        this(eventType, null);
    }

    public AiCallEvent(EventType eventType, Object eventContent) {
        this.eventType = eventType;
        this.eventContent = eventContent;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Object getEventContent() {
        return eventContent;
    }
}
