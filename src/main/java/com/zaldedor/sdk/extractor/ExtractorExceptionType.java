package com.zaldedor.sdk.extractor;

/**
 * Kinds of ExtractorException. Native code raises them by code; LibraryNotAvailable is raised from Java when the native library FPhi.Extractor could not be loaded.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum ExtractorExceptionType {
    Unknown(0),
    LibraryNotAvailable(1);

    private final int value;

    ExtractorExceptionType(int value) {
        this.value = value;
    }

    public static int getValue(ExtractorExceptionType e) {
        return e.value;
    }

    public static ExtractorExceptionType getEnum(int value) {
        for (ExtractorExceptionType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
