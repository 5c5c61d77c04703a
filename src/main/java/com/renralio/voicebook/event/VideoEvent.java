package com.renralio.voicebook.event;

import com.renralio.voicebook.base.BaseEvent;

/**
 * Video-call and room event of the older screens on EventBus: its type and its data (a message, a JSON object, a flag...).
 */
public class VideoEvent implements BaseEvent {
    private final EventType eventType;
    private final Object data;

    public VideoEvent(EventType eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }
}
