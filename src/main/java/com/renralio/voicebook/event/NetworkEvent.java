package com.renralio.voicebook.event;

import com.renralio.voicebook.base.BaseEvent;

/**
 * Network state change of the older screens on EventBus: its type and the new state.
 */
public class NetworkEvent implements BaseEvent {
    private final EventType eventType;
    private final Object data;

    public NetworkEvent(EventType eventType, Object data) {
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
