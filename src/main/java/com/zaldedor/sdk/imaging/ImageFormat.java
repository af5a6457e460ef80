package com.zaldedor.sdk.imaging;

/**
 * Pixel layouts the native extractor accepts. The int code is what crosses the JNI boundary:
 * Extractor passes ImageFormat.getValue(format) with every raw buffer.
 */
public enum ImageFormat {
    /** 32-bit RGBA, the layout Extractor copies ARGB_8888 bitmaps into. */
    RGBA_32bpp(0),
    /** YUV 4:2:0 NV21, the camera preview layout (android.graphics.ImageFormat.NV21). */
    YUV_NV21(1);

    private final int value;

    ImageFormat(int value) {
        this.value = value;
    }

    public static int getValue(ImageFormat format) {
        return format.value;
    }

    /**
     * @return the format with that code, or null when no format has it.
     */
    public static ImageFormat getEnum(int value) {
        for (ImageFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return null;
    }
}
