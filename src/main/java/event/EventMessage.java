package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Screen-level notice on EventBus (purchases, settings, refreshes): its type and an optional text.
 */
public class EventMessage implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public EventMessage(EventType eventType) {
        this(eventType, null);
    }

    public EventMessage(EventType eventType, Object eventContent) {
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
