// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.lite;

public class BaseProcessor {

    public enum EngineState {
        STATE_IDLE(0), STATE_RUNNING(1);

        private final int value;

        EngineState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
