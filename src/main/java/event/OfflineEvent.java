package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Forced log-out on EventBus: its type and the message to show.
 */
public class OfflineEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public OfflineEvent(EventType eventType) {
        this(eventType, null);
    }

    public OfflineEvent(EventType eventType, Object eventContent) {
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
