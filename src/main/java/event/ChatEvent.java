package event;

import com.renralio.voicebook.core.event.base.BaseEvent;

/**
 * Chat, room and session event on EventBus: its type and an optional payload (text, flag, JSON...).
 */
public class ChatEvent implements BaseEvent {
    private final EventType eventType;
    private final Object eventContent;

    public ChatEvent(EventType eventType) {
        this(eventType, null);
    }

    public ChatEvent(EventType eventType, Object eventContent) {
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
