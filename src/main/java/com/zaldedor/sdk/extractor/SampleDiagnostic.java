package com.zaldedor.sdk.extractor;

/**
 * Per-sample verdict of an extraction: Ok, face too close/far, or NotRated when no verdict was given.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum SampleDiagnostic {
    Ok(0),
    NotRated(1),
    FaceTooClose(2),
    FaceTooFar(3);

    private final int value;

    SampleDiagnostic(int value) {
        this.value = value;
    }

    public static int getValue(SampleDiagnostic e) {
        return e.value;
    }

    public static SampleDiagnostic getEnum(int value) {
        for (SampleDiagnostic e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
