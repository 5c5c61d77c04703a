// Stand-in for the closed speech client under com.ixnotec.nmsp (not served): only the members the in-tree toolkit calls.
package com.ixnotec.nmsp.client2.sdk.components.core.calllog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one call-log event: named values and remote child events. commit freezes it (children
 * too) and gives the event; later changes throw.
 */
public class SessionEventBuilder {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final List<SessionEventBuilder> children = new ArrayList<>();
    private Map<String, Object> committed;

    public SessionEventBuilder(String name) {
        this.name = name;
    }

    private SessionEventBuilder put(String key, Object value) throws SessionEventAlreadyCommittedException {
        if (committed != null) throw new SessionEventAlreadyCommittedException(name + " is committed");
        values.put(key, value);
        return this;
    }

    public SessionEventBuilder createRemoteEvent(String eventName) throws SessionEventAlreadyCommittedException {
        if (committed != null) throw new SessionEventAlreadyCommittedException(name + " is committed");
        SessionEventBuilder child = new SessionEventBuilder(eventName);
        children.add(child);
        return child;
    }

    public SessionEventBuilder putBinary(String key, byte[] value) throws SessionEventAlreadyCommittedException {
        return put(key, value.clone());
    }

    public SessionEventBuilder putBoolean(String key, boolean value) throws SessionEventAlreadyCommittedException {
        return put(key, value);
    }

    public SessionEventBuilder putFloat(String key, double value) throws SessionEventAlreadyCommittedException {
        return put(key, value);
    }

    public SessionEventBuilder putInteger(String key, int value) throws SessionEventAlreadyCommittedException {
        return put(key, value);
    }

    public SessionEventBuilder putLong(String key, long value) throws SessionEventAlreadyCommittedException {
        return put(key, value);
    }

    public SessionEventBuilder putString(String key, String value) throws SessionEventAlreadyCommittedException {
        return put(key, value);
    }

    /** The event's name and values, with each child's event under its name; null once committed. */
    public Map<String, Object> commit() {
        if (committed != null) return null;
        Map<String, Object> event = new LinkedHashMap<>(values);
        for (SessionEventBuilder child : children) {
            Map<String, Object> c = child.commit();
            if (c != null) event.put(child.name, c);
        }
        event.put("name", name);
        committed = Collections.unmodifiableMap(event);
        return committed;
    }
}
