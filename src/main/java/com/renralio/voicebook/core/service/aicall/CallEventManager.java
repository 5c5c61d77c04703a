package com.renralio.voicebook.core.service.aicall;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the assistant's server pushes (the "ringing" of a forwarded call, test calls included) to
 * the screens that wait for them.
 */
public class CallEventManager {

    public interface CallEventListener {
        void onEvent(String event, JSONObject data);
    }

    private static final CallEventManager INSTANCE = new CallEventManager();

    private final Map<String, List<CallEventListener>> listeners = new ConcurrentHashMap<>();

    public static CallEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(String event, CallEventListener listener) {
        listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeListener(String event, CallEventListener listener) {
        List<CallEventListener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void dispatch(String event, JSONObject data) {
        List<CallEventListener> list = listeners.get(event);
        if (list != null) {
            for (CallEventListener listener : list) {
                listener.onEvent(event, data);
            }
        }
    }
}
