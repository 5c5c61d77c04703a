// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.calllog;

/** Fills a call-log event; each put answers null once the event is committed. */
public interface SessionEventBuilder {
    SessionEvent commit();

    SessionEventBuilder createRemoteEvent(String eventName);

    SessionEventBuilder putBinary(String key, byte[] value);

    SessionEventBuilder putBoolean(String key, boolean value);

    SessionEventBuilder putFloat(String key, double value);

    SessionEventBuilder putInteger(String key, int value);

    SessionEventBuilder putLong(String key, long value);

    SessionEventBuilder putString(String key, String value);
}
