package com.zaldedor.sdk.extractor;

/**
 * Liveness verdict; NotRated until an evaluation gives one.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum LivenessDiagnostic {
    NotRated(0);

    private final int value;

    LivenessDiagnostic(int value) {
        this.value = value;
    }

    public static int getValue(LivenessDiagnostic e) {
        return e.value;
    }

    public static LivenessDiagnostic getEnum(int value) {
        for (LivenessDiagnostic e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
