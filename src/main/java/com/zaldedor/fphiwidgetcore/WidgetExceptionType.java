package com.zaldedor.fphiwidgetcore;

/**
 * Kinds of WidgetException a widget run can end with. The int code is what WidgetException writes
 * into its parcel; getEnum gives null for a code no constant has (the parcel reader then uses
 * Unknown).
 */
public enum WidgetExceptionType {
    Unknown(0),
    /** The camera could not be opened, configured or given a preview size. */
    HardwareError(1),
    /** The device or resource configuration check failed. */
    BadConfiguration(2),
    /** The extractor could not be built from its configuration. */
    BadExtractorConfiguration(3),
    /** The CAMERA permission is not declared or was not granted. */
    CameraPermissionDenied(4),
    /** The native library FPhi.Extractor could not be loaded, so no capture can run. */
    ExtractorNotAvailable(5);

    private final int value;

    WidgetExceptionType(int value) {
        this.value = value;
    }

    public static int getValue(WidgetExceptionType type) {
        return type.value;
    }

    public static WidgetExceptionType getEnum(int value) {
        for (WidgetExceptionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
