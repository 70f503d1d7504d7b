/*
 * Shared diff constants: -1 marks an unlimited duration or round count, and TAG matches the log
 * tag DataManager writes.
 */
package com.draviria.joyride.diff;

public final class DiffConstantsKt {
    public static final int INFINITE_DURATION = -1;
    public static final int INFINITE_ROUND_COUNT = -1;
    public static final String TAG = "DataManager";
}
