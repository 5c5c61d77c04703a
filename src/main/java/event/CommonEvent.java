package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * General event on EventBus (shopping and similar): its type and an optional payload.
 */
public class CommonEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public CommonEvent(EventType eventType) {
        this(eventType, null);
    }

    public CommonEvent(EventType eventType, Object eventContent) {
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
