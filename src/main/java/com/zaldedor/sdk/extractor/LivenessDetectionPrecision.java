package com.zaldedor.sdk.extractor;

/**
 * Precision of the liveness detector.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum LivenessDetectionPrecision {
    Low(0),
    Medium(1),
    High(2);

    private final int value;

    LivenessDetectionPrecision(int value) {
        this.value = value;
    }

    public static int getValue(LivenessDetectionPrecision e) {
        return e.value;
    }

    public static LivenessDetectionPrecision getEnum(int value) {
        for (LivenessDetectionPrecision e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
