package ud;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Change of the user's own profile on EventBus: its type and an optional payload.
 */
public class SelfInfoEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public SelfInfoEvent(EventType eventType) {
        this(eventType, null);
    }

    public SelfInfoEvent(EventType eventType, Object eventContent) {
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
