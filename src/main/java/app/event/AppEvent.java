package app.event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * App-wide event on EventBus (an exception occurred): its type and an optional payload.
 */
public class AppEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public AppEvent(EventType eventType) {
        this(eventType, null);
    }

    public AppEvent(EventType eventType, Object eventContent) {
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
