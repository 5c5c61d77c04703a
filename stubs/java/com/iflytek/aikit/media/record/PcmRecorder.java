// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.media.record;

import com.iflytek.aikit.core.media.listener.DecibelListener;

public class PcmRecorder {

    public static class Builder {
        DecibelListener decibelListener;
        int bufferSize;

        public static Builder build() {
            return new Builder();
        }

        public Builder setDecibelListener(DecibelListener listener) {
            this.decibelListener = listener;
            return this;
        }

        public Builder setBufferSize(int size) {
            this.bufferSize = size;
            return this;
        }
    }
}
