// Stand-in for the zlw recorder library (com.zlw.main.recorderlib), not served here: only the members this app calls.
package com.zlw.main.recorderlib.recorder;

/** Holder of the recorder's state type. */
public class RecordHelper {

    /** Where a recording stands. */
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }
}
