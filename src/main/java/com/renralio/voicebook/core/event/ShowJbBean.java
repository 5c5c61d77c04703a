/*
 * Implements BaseEvent with both accessors returning null, so it carries neither an event type nor
 * content.
 */
package com.renralio.voicebook.core.event;

import com.renralio.voicebook.core.event.base.BaseEvent;

public class ShowJbBean implements BaseEvent {
    @Override
    public EventType getEventType() {
        return null;
    }

    @Override
    public Object getEventContent() {
        return null;
    }
}
