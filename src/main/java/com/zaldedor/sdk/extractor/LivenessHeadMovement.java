package com.zaldedor.sdk.extractor;

/**
 * Head movement asked for or seen in a liveness challenge.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum LivenessHeadMovement {
    None(0);

    private final int value;

    LivenessHeadMovement(int value) {
        this.value = value;
    }

    public static int getValue(LivenessHeadMovement e) {
        return e.value;
    }

    public static LivenessHeadMovement getEnum(int value) {
        for (LivenessHeadMovement e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
