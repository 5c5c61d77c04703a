/*
 * Stores ten integer slots indexed 0 to 9, with a bitmask where bit i marks slot i as assigned;
 * getters fall back to a default when the bit is clear, and merge copies only another instance's
 * assigned slots over this one.
 */
package app.flags;

import java.util.Arrays;

public final class Settings {
    // 标志位
    public int set;
    // 槽信息，最多存放10个
    public final int[] values = new int[10];

    public void clear() {
        set = 0;
        Arrays.fill(values, 0);
    }

    public int get(int id) {
        return values[id];
    }

    public int getHeaderTableSize() {
        if ((set & 2) != 0) {
            return values[1];
        }
        return -1;
    }

    public int getInitialWindowSize() {
        // 0x80 is 1 << 7, so slot 7 is read only after set(7, ...) has marked it.
        if ((set & 0x80) != 0) {
            return values[7];
        }
        return 65535;
    }

    public int getMaxConcurrentStreams(int defaultValue) {
        if ((set & 0x10) != 0) {
            return values[4];
        }
        return defaultValue;
    }

    public int getMaxFrameSize(int defaultValue) {
        if ((set & 0x20) != 0) {
            return values[5];
        }
        return defaultValue;
    }

    public boolean isSet(int id) {
        return (set & (1 << id)) != 0;
    }

    public void merge(Settings other) {
        for (int i = 0; i < values.length; i++) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
        }
    }

    // 设置槽信息
    public Settings set(int id, int value) {
        // Out-of-range ids such as 12 or -1 are ignored without error, leaving both the mask and
        // the slots unchanged.
        if (id >= 0 && id < values.length) {
            set |= 1 << id;
            values[id] = value;
        }
        return this;
    }

    public int size() {
        // Counts assigned slots, not nonzero ones, so set(3, 0) still adds one.
        return Integer.bitCount(set);
    }
}
