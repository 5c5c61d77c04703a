// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

public class SpeechEvent {
    /** Sent through onEvent when a session starts; its Bundle holds the id under KEY_EVENT_SESSION_ID. */
    public static final int EVENT_SESSION_ID = 20001;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
}
