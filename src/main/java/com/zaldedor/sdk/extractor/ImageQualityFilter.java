package com.zaldedor.sdk.extractor;

/**
 * How strictly low-quality images are filtered before extraction.
 * The int code is what crosses the JNI boundary (getValue/getEnum); getEnum gives null for a
 * code no constant has.
 */
public enum ImageQualityFilter {
    Low(0),
    Medium(1),
    High(2);

    private final int value;

    ImageQualityFilter(int value) {
        this.value = value;
    }

    public static int getValue(ImageQualityFilter e) {
        return e.value;
    }

    public static ImageQualityFilter getEnum(int value) {
        for (ImageQualityFilter e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
