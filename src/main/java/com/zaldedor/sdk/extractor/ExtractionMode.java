package com.zaldedor.sdk.extractor;

/**
 * What an extraction session is for; the widget only authenticates.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum ExtractionMode {
    Authenticate(0);

    private final int value;

    ExtractionMode(int value) {
        this.value = value;
    }

    public static int getValue(ExtractionMode e) {
        return e.value;
    }

    public static ExtractionMode getEnum(int value) {
        for (ExtractionMode e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
