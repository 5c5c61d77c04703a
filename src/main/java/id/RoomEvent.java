package id;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Video-call room event on EventBus (enter, exit, error, a user's video on or off): its type, the
 * user it concerns and whether that user's video is available.
 */
public class RoomEvent implements BaseEvent {
    private final EventType eventType;
    private final String userId;
    private final boolean available;

    public RoomEvent(EventType eventType) {
        this(eventType, null, false);
    }

    public RoomEvent(EventType eventType, String userId) {
        this(eventType, userId, false);
    }

    public RoomEvent(EventType eventType, String userId, boolean available) {
        this.eventType = eventType;
        this.userId = userId;
        this.available = available;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Object getEventContent() {
        return userId;
    }

    public boolean isAvailable() {
        return available;
    }
}
