package com.zaldedor.sdk.extractor;

/**
 * Overall verdict of a widget run, carried by WidgetResult.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum FinalDiagnostic {
    NoValidCaptureFound(0),
    TemplateCaptured(1),
    Timeout(2),
    CancelledByUser(3);

    private final int value;

    FinalDiagnostic(int value) {
        this.value = value;
    }

    public static int getValue(FinalDiagnostic e) {
        return e.value;
    }

    public static FinalDiagnostic getEnum(int value) {
        for (FinalDiagnostic e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
