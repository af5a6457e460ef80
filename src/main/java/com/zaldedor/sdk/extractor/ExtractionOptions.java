package com.zaldedor.sdk.extractor;

import com.zaldedor.sdk.imaging.Rectangle;

import java.util.Objects;

/**
 * Options of one extraction session (stream extraction or liveness stabilization): mode, liveness
 * tag, quality filter and liveness precision, user tags stored in the template, smart region of
 * interest, frontal-only detection, the region of interest, and raw template output. Like the other
 * classes of the package it is a handle to a native object; Extractor reads its pointer through
 * getPtr.
 */
public class ExtractionOptions {

    /**
     * The pointer to the native ExtractionOptions.
     */
    private long nativePtr = 0;

    static {
        NativeLoader.load();
    }

    /**
     * Creates a native ExtractionOptions with default values.
     *
     * @throws ExtractorException LibraryNotAvailable when the native library is not loaded.
     */
    public ExtractionOptions() {
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
    }

    private native long nCreate();

    private native void nDestroy(long native_ptr);

    private native void nSetExtractionMode(long native_ptr, int mode);

    private native void nSetLivenessTag(long native_ptr, int tag);

    private native void nSetImageQualityFilter(long native_ptr, int filter);

    private native void nSetLivenessDetectionPrecision(long native_ptr, int precision);

    private native void nSetUserTags(long native_ptr, byte[] tags);

    private native void nSetSmartROI(long native_ptr, boolean value);

    private native void nSetSmartMinIOD(long native_ptr, boolean value);

    private native void nSetFrontalFaceDetectorOnly(long native_ptr, boolean value);

    private native void nSetROI(long native_ptr, int x, int y, int width, int height);

    private native void nSetRawTemplates(long native_ptr, int count);

    private native void nSetRawTemplatesCompressed(long native_ptr, boolean value);

    /**
     * @throws java.lang.NullPointerException if the mode is null.
     */
    public void setExtractionMode(ExtractionMode mode) {
        Objects.requireNonNull(mode);
        nSetExtractionMode(nativePtr, ExtractionMode.getValue(mode));
    }

    public void setLivenessTag(int tag) {
        nSetLivenessTag(nativePtr, tag);
    }

    /**
     * @throws java.lang.NullPointerException if the filter is null.
     */
    public void setImageQualityFilter(ImageQualityFilter filter) {
        Objects.requireNonNull(filter);
        nSetImageQualityFilter(nativePtr, ImageQualityFilter.getValue(filter));
    }

    /**
     * @throws java.lang.NullPointerException if the precision is null.
     */
    public void setLivenessDetectionPrecision(LivenessDetectionPrecision precision) {
        Objects.requireNonNull(precision);
        nSetLivenessDetectionPrecision(nativePtr, LivenessDetectionPrecision.getValue(precision));
    }

    /**
     * Sets the tag bytes stored in the templates (the widget passes 4).
     */
    public void setUserTags(byte[] tags) {
        Objects.requireNonNull(tags);
        nSetUserTags(nativePtr, tags);
    }

    public void setSmartROI(boolean value) {
        nSetSmartROI(nativePtr, value);
    }

    public void setSmartMinIOD(boolean value) {
        nSetSmartMinIOD(nativePtr, value);
    }

    public void setFrontalFaceDetectorOnly(boolean value) {
        nSetFrontalFaceDetectorOnly(nativePtr, value);
    }

    /**
     * @param roi region of interest as left, top, width and height.
     */
    public void setROI(Rectangle roi) {
        Objects.requireNonNull(roi);
        nSetROI(nativePtr, roi.x, roi.y, roi.width, roi.height);
    }

    /**
     * @param count how many raw templates each result carries.
     */
    public void setRawTemplates(int count) {
        nSetRawTemplates(nativePtr, count);
    }

    public void setRawTemplatesCompressed(boolean value) {
        nSetRawTemplatesCompressed(nativePtr, value);
    }

    public long getPtr() {
        return nativePtr;
    }

    @Override
    public void finalize() throws Throwable {
        if (nativePtr != 0) {
            nDestroy(nativePtr);
        }
        super.finalize();
    }
}
