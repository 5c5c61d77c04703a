package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * App state change on EventBus (network on/off): its type and the new state.
 */
public class BusEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public BusEvent(EventType eventType) {
        this(eventType, null);
    }

    public BusEvent(EventType eventType, Object eventContent) {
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
