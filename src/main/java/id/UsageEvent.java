package id;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Usage metering tick on EventBus (one minute of recognition used).
 */
public class UsageEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public UsageEvent(EventType eventType) {
        this(eventType, null);
    }

    public UsageEvent(EventType eventType, Object eventContent) {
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
