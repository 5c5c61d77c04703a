package com.renralio.voicebook.event;

import com.renralio.voicebook.base.BaseEvent;

/**
 * Event of the older screens on EventBus that carries one value (a scroll position...).
 */
public class DataEvent implements BaseEvent {
    private final EventType eventType;
    private final Object data;

    public DataEvent(EventType eventType, Object data) {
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
