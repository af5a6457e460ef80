package com.zaldedor.sdk.extractor;

/**
 * How strictly low-quality patterns are filtered.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum PatternQualityFilter {
    Low(0),
    Medium(1),
    High(2);

    private final int value;

    PatternQualityFilter(int value) {
        this.value = value;
    }

    public static int getValue(PatternQualityFilter e) {
        return e.value;
    }

    public static PatternQualityFilter getEnum(int value) {
        for (PatternQualityFilter e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
