/*
 * Holds a set of wakeup settings: the phrases, a WakeupMode, a penalty, three command timing
 * values in milliseconds and an auto-adapt flag. Values are gathered in the nested Builder, which
 * starts from the class defaults and checks ranges only in build(), then copied once through the
 * private constructor into final fields. The getters are package-private, so only this package
 * reads the settings. equals and hashCode cover all seven fields. The phrases list is kept by
 * reference, so later changes to the caller's list show through.
 */
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

import java.util.List;

/**
 * Class encapsulating list start phrases and all other related configuration parameters.
 * 
 */
public class WakeupParam {
    /**
     * Default value of command processing bailout timer that starts command processing beyond the end of the wakeup phrase
     * (in milliseconds)
     */
    public static final int DEFAULT_COMMAND_START_BAILOUT_MS = -1;

    /**
     * Default value of command processing bailout timer that ends command processing when input audio duration exceeds the
     * wakeup phrase length + 900 ms (in milliseconds)
     */
    public static final int DEFAULT_COMMAND_END_BAILOUT_MS = 900;

    /**
     * Minimum speech required for command processing (in milliseconds)
     */
    public static final int DEFAULT_COMMAND_MIN_SPEECH_MS = 200;

    /**
     * Default phrase occurrence penalty for the trie based phrase spotter.
     */
    public static final int DEFAULT_PENALTY = 0;

    /**
     * Wakeup modes.
     */
    public enum WakeupMode {
        /** Wake me up for a long session. */
        WAKEUP_LONG,
        /** Wake me up for a short session. */
        WAKEUP_SHORT,

        /** Wake me up for a one-shot dialog. */
        WAKEUP_COMMAND,

        /** Wake me up for a long session and then revert : one shot grammar - endpointing */
        WAKEUP_SNAP,
    }

    /**
     * Setters return this for chaining and check nothing; for example,
     * setCommandEndBailoutDuration(-5) is accepted here and rejected only when build() runs.
     */
    public static class Builder {

        private List<String> phrases;
        private WakeupMode mode;
        private int penalty;
        private int commandStartBailoutMs;
        private int commandEndBailoutMs;
        private int commandMinSpeechMs;
        private boolean isAutoAdapt;

        /**
         * phrases may be null at this point and is rejected only by build.
         */
        public Builder(List<String> phrases) {
            this.phrases = phrases;

            this.mode = WakeupMode.WAKEUP_LONG;
            this.penalty = DEFAULT_PENALTY;
            this.commandStartBailoutMs = DEFAULT_COMMAND_START_BAILOUT_MS;
            this.commandEndBailoutMs = DEFAULT_COMMAND_END_BAILOUT_MS;
            this.commandMinSpeechMs = DEFAULT_COMMAND_MIN_SPEECH_MS;
            this.isAutoAdapt = false;
        }

        public WakeupParam build() {
            Checker.checkArgForNull("phrases", phrases);
            // -1 is allowed because it is the start bailout default; -2 or lower fails.
            Checker.checkArgForCondition("commandStartBailoutMs", ">= -1", commandStartBailoutMs >= -1);
            Checker.checkArgForCondition("commandEndBailoutMs", ">= 0", commandEndBailoutMs >= 0);
            Checker.checkArgForCondition("commandMinSpeechMs", ">= 0", commandMinSpeechMs >= 0);

            // Each build copies the builder's current values into a new instance, so later setter
            // calls on the builder do not change objects already built, apart from the shared
            // phrases list.
            return new WakeupParam(this);
        }

        /**
         * There is no setter to turn auto-adapt back off on this builder.
         */
        public Builder setAutoAdapt() {
            this.isAutoAdapt = true;
            return this;
        }

        public Builder setCommandEndBailoutDuration(int commandEndBailoutMs) {
            this.commandEndBailoutMs = commandEndBailoutMs;
            return this;
        }

        public Builder setCommandMinSpeechDuration(int commandMinSpeechMs) {
            this.commandMinSpeechMs = commandMinSpeechMs;
            return this;
        }

        public Builder setCommandStartBailoutDuration(int commandStartBailoutMs) {
            this.commandStartBailoutMs = commandStartBailoutMs;
            return this;
        }

        /**
         * null is accepted and build does not check mode, so getMode can return null; hashCode
         * handles that case.
         */
        public Builder setMode(WakeupMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * The penalty has no range check in build, so any int, including a negative one, is kept.
         */
        public Builder setPenalty(int penalty) {
            this.penalty = penalty;
            return this;
        }
    }

    private final List<String> _phrases;
    private final WakeupMode _mode;

    private final int _penalty;

    private final int _commandStartBailoutMs;

    private final int _commandEndBailoutMs;

    private final int _commandMinSpeechMs;

    private final boolean _isAutoAdapt;

    /**
     * Private so that instances come only from Builder.build, after its checks have run.
     */
    private WakeupParam(Builder builder) {
        _phrases = builder.phrases;
        _mode = builder.mode;
        _penalty = builder.penalty;
        _commandStartBailoutMs = builder.commandStartBailoutMs;
        _commandEndBailoutMs = builder.commandEndBailoutMs;
        _commandMinSpeechMs = builder.commandMinSpeechMs;
        _isAutoAdapt = builder.isAutoAdapt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so an instance of any other class, even a subclass, is never
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WakeupParam other = (WakeupParam) obj;
        if (_commandEndBailoutMs != other._commandEndBailoutMs) {
            return false;
        }
        if (_commandMinSpeechMs != other._commandMinSpeechMs) {
            return false;
        }
        if (_commandStartBailoutMs != other._commandStartBailoutMs) {
            return false;
        }
        if (_isAutoAdapt != other._isAutoAdapt) {
            return false;
        }
        if (_penalty != other._penalty) {
            return false;
        }
        // Enum values are singletons, so comparing identity is enough.
        if (_mode != other._mode) {
            return false;
        }

        // Phrases are compared with List.equals, so the same strings must appear in the same
        // order.
        if (_phrases == null) {
            if (other._phrases != null) {
                return false;
            }
        } else if (!_phrases.equals(other._phrases)) {
            return false;
        }
        return true;
    }

    int getCommandEndBailoutMs() {
        return _commandEndBailoutMs;
    }

    int getCommandMinSpeechMs() {
        return _commandMinSpeechMs;
    }

    int getCommandStartBailoutMs() {
        return _commandStartBailoutMs;
    }

    WakeupMode getMode() {
        return _mode;
    }

    int getPenalty() {
        return _penalty;
    }

    List<String> getPhrases() {
        return _phrases;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _commandEndBailoutMs;
        result = prime * result + _commandMinSpeechMs;
        result = prime * result + _commandStartBailoutMs;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (_isAutoAdapt ? 1231 : 1237);
        result = prime * result + _penalty;
        result = prime * result + ((_mode == null) ? 0 : _mode.hashCode());
        result = prime * result + ((_phrases == null) ? 0 : _phrases.hashCode());
        return result;
    }

    boolean isAutoAdapt() {
        return _isAutoAdapt;
    }

    @Override
    public String toString() {
        return "WakeupParam [_phrases=" + _phrases + ", _mode" + _mode + ", _penalty=" + _penalty
                + ", _commandStartBailoutMs=" + _commandStartBailoutMs + ", _commandEndBailoutMs="
                + _commandEndBailoutMs + ", _commandMinSpeechMs=" + _commandMinSpeechMs + ", _isAutoAdapt="
                + _isAutoAdapt + "]";
    }
}
