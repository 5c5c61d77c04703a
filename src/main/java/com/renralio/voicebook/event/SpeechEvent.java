package com.renralio.voicebook.event;

import com.renralio.voicebook.base.BaseEvent;

/**
 * Event of the recognition, synthesis and evaluation engines for the older screens on EventBus:
 * begin/end, volume, results (text and whether it is the last part), errors (code and message) and
 * synthesis progress (buffered and spoken percent).
 */
public class SpeechEvent implements BaseEvent {
    private final EventType eventType;
    private String text;
    private boolean last;
    private int volume;
    private int errorCode;
    private String errorMessage;
    private int bufferPercent;
    private int speakPercent;

    public SpeechEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public SpeechEvent(EventType eventType, int volume) {
        this.eventType = eventType;
        this.volume = volume;
    }

    public SpeechEvent(EventType eventType, String text, boolean last) {
        this.eventType = eventType;
        this.text = text;
        this.last = last;
    }

    public SpeechEvent(EventType eventType, int errorCode, String errorMessage) {
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public SpeechEvent(EventType eventType, int bufferPercent, int speakPercent) {
        this.eventType = eventType;
        this.bufferPercent = bufferPercent;
        this.speakPercent = speakPercent;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return last;
    }

    public int getVolume() {
        return volume;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getSpeakPercent() {
        return speakPercent;
    }
}
