package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

/**
 * An object grouping the different parameters that can be set to modify the endpointing of the recognition.
 * <p>
 * The default values can be found in this class in the constants named <code>DEFAULT_*</code>.
 */
public class EndpointingParam {

    /**
     * Enable RESET of endpointer by default
     */
    public static final boolean DEFAULT_RESET_CHANNEL = true;

    /**
     * Default silence duration to use in the endpointer algorithm, in milliseconds.
     */
    public static final int DEFAULT_SILENCE_DURATION_MS = 900;

    /**
     * Default ignore duration for the start of the endpointing.
     */
    public static final int DEFAULT_IGNORE_DURATION_MS = 0;

    private final int _silenceDurationMs;
    private final int _ignoreDurationMs;

    private final boolean _resetChannel;

    /**
     * Only Builder.build calls this, so every instance has passed the non-negative duration
     * checks.
     */
    private EndpointingParam(final EndpointingParam.Builder builder) {
        _silenceDurationMs = builder.silenceDurationMs;
        _ignoreDurationMs = builder.ignoreDurationMs;
        _resetChannel = builder.resetChannel;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (this == obj)
            result = true;
        else if (obj == null)
            result = false;
        else if (getClass() != obj.getClass())
            result = false;
        else {
            final EndpointingParam other = (EndpointingParam) obj;
            // Compares the same three fields that hashCode combines.
            if (_ignoreDurationMs != other._ignoreDurationMs)
                result = false;
            else if (_resetChannel != other._resetChannel)
                result = false;
            else if (_silenceDurationMs != other._silenceDurationMs)
                result = false;
        }
        return result;
    }

    int getIgnoreDurationMs() {
        return _ignoreDurationMs;
    }

    boolean getResetChannel() { return _resetChannel; }

    int getSilenceDurationMs() {
        return _silenceDurationMs;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _ignoreDurationMs;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (_resetChannel ? 1231 : 1237);
        result = prime * result + _silenceDurationMs;
        return result;
    }

    @Override
    public String toString() {
        return "EndpointingParam [_silenceDurationMs=" + _silenceDurationMs + ", _ignoreDurationMs=" + _ignoreDurationMs + ", _resetChannel=" + _resetChannel + "]";
    }

    /**
     * A builder of the EndpointingParam class.
     */
    public static class Builder {
        /**
         * A fresh builder starts at the defaults: 900 ms of silence, 0 ms ignored, and channel
         * reset on.
         */
        private int silenceDurationMs = DEFAULT_SILENCE_DURATION_MS;
        private int ignoreDurationMs = DEFAULT_IGNORE_DURATION_MS;
        private boolean resetChannel = DEFAULT_RESET_CHANNEL;

        /**
         * Build an {@link EndpointingParam} with the current parameters of this builder.
         */
        public EndpointingParam build() {
            // Setters accept any value, so a negative duration is caught only here when building.
            // Each build copies the current values, so later setter calls leave built instances
            // unchanged.
            Checker.checkArgForCondition("silenceDurationMs", ">= 0", (silenceDurationMs >= 0));
            Checker.checkArgForCondition("ignoreDurationMs", ">= 0", (ignoreDurationMs >= 0));
            return new EndpointingParam(this);
        }

        /**
         * Sets the ignore duration of the endpointer algorithm.
         */
        public Builder setIgnoreDuration(final int ignoreDurationMs) {
            this.ignoreDurationMs = ignoreDurationMs;
            return this;
        }

        /**
         * Sets the Reset Channel parameter of the endpointer algorithm.
         */
        public Builder setResetChannel(final boolean resetChannel) {
            this.resetChannel = resetChannel;
            return this;
        }

        /**
         * Sets the silence duration of the endpointer algorithm.
         */
        public Builder setSilenceDuration(final int silenceDurationMs) {
            this.silenceDurationMs = silenceDurationMs;
            return this;
        }
    }

}
