package com.zaldedor.sdk.imaging;

/**
 * Kinds of ImagingException. Extractor raises InvalidImageFormat for bitmaps that are not
 * ARGB_8888.
 */
public enum ImagingExceptionType {
    InvalidImageFormat(0);

    private final int value;

    ImagingExceptionType(int value) {
        this.value = value;
    }

    public static int getValue(ImagingExceptionType type) {
        return type.value;
    }

    /**
     * @return the type with that code, or null when no type has it.
     */
    public static ImagingExceptionType getEnum(int value) {
        for (ImagingExceptionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
