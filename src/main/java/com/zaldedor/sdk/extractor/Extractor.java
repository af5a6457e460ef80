package com.zaldedor.sdk.extractor;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.zaldedor.sdk.imaging.Image;
import com.zaldedor.sdk.imaging.ImageFormat;
import com.zaldedor.sdk.imaging.ImagingException;
import com.zaldedor.sdk.imaging.ImagingExceptionType;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * The Extractor is an image processor that detects faces in a picture and extracts facial templates from it.
 * It supports static images and image sequences and provides utilities to estimate liveness.
 */
public class Extractor {

    /**
     * The pointer to native Extractor.
     */
    private long nativePtr = 0;

    /**
     * Native JNI library load.
     */
    static {
        // Every native method in this class binds to this library, so it must be loaded before any
        // instance or static call. The other classes in the package load the same library, and
        // loading it again in the same class loader is ignored.
        NativeLoader.load();
    }

    /**
     * Creates a new, default instance of Extractor. </br>
     * Once the extractor is created, the user should use the methods detect, extractNext or extractNextSmart to detect and extract a template in a image.
     */
    public Extractor() {
        // Each Extractor owns its own native object. The pointer is freed only in finalize, so it
        // stays valid for as long as this Java object is reachable.
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
    }

    /**
     * Creates a new instance of Extractor using the same configuration as the copy parameter.
     *
     * @param copy Extractor which configuration is used to create a new instance of Extractor.
     * @throws java.lang.NullPointerException if the copy is null.
     */
    public Extractor(Extractor copy) {
        // Checked here so that a null copy throws NullPointerException in Java instead of reaching
        // native code with a bad pointer.
        Objects.requireNonNull(copy);
        // A new native object is built from the copy's configuration. The two instances never
        // share a pointer, and each one frees its own in finalize.
        nativePtr = nCreate2(copy.nativePtr);
    }

    /**
     * Creates a new instance of Extractor using the configuration given by the configuration_manager parameter.
     *
     * @param configuration_manager ExtractorConfigurationManager configuration used to create the new Extractor.
     * @throws java.lang.NullPointerException if the configuration_manager is null.
     */
    public Extractor(ExtractorConfigurationManager configuration_manager) {
        // Checked first because getPtr is called on the manager on the next line.
        Objects.requireNonNull(configuration_manager);
        // Only the manager's native pointer is passed. The manager remains a separate object, and
        // its own finalize frees that pointer.
        NativeLoader.ensureLoaded();
        nativePtr = nCreateWithConfiguration(configuration_manager.getPtr());
    }

    /**
     * Provides information about the Extractor version.
     *
     * @return The current version.
     */
    public static String getVersion() {
        // Static, so the version can be read without creating a native Extractor.
        NativeLoader.ensureLoaded();
        String nver = nGetVersion();
        return nver;
    }

    /**
     * Creates a new, default native Extractor.
     *
     * @return The pointer to native Extractor.
     */
    private native long nCreate();

    /**
     * Creates a new native Extractor using the same configuration as the copy.
     *
     * @param copy_ptr Pointer to native Extractor which configuration is used to create a new instance of Extractor.
     * @return The pointer to native Extractor.
     */
    private native long nCreate2(long copy_ptr);

    /**
     * Creates a new native Extractor using the given configuration.
     *
     * @param configuration_manager_ptr Pointer to native ExtractorConfigurationManager used to create the new Extractor.
     * @return The pointer to native Extractor.
     */
    private native long nCreateWithConfiguration(long configuration_manager_ptr);

    /**
     * Deletes a Extractor and frees all the resources associated with it.
     *
     * @param native_ptr Pointer to native Extractor.
     */
    private native void nDestroy(long native_ptr);

    /**
     * Provides information about the Extractor version.
     *
     * @return The current version.
     */
    private static native String nGetVersion();

    /**
     * Detects any faces in a picture.
     *
     * @param native_ptr Pointer to native Extractor.
     * @param format    Format of pixels values in the array.
     * @param data      Image data that needs to be analyzed.
     * @param width     Width of the image.
     * @param height    Height of the image.
     * @param stride    Length in bytes of a single row of pixels.
     * @return Array of ExtractionResult with the detections found in the picture.
     */
    private native ExtractionResult[] nDetect(long native_ptr, int format, byte[] data, int width, int height, int stride);

    /**
     * Detects any faces in a picture.
     *
     * @param native_ptr Pointer to native Extractor.
     * @param raw        Pointer to the native Image where the picture is stored.
     * @return Array of ExtractionResult with the detections found in the picture.
     */
    private native ExtractionResult[] nDetectN(long native_ptr, long raw);

    /**
     * Extracts facial templates from a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param data_format_in  Format of pixels values in the array.
     * @param data_in         Image data that needs to be analyzed.
     * @param width_in        Width of the image.
     * @param height_in       Height of the image.
     * @param stride_in       Length in bytes of a single row of pixels.
     * @return Array of ExtractionResult.
     */
    private native ExtractionResult[] nExtractNext(long native_ptr, int data_format_in, byte[] data_in, int width_in, int height_in, int stride_in);

    /**
     * Extracts a facial template from a predetermined zone of a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param data_format_in  Format of pixels values in the array.
     * @param data_in         Image data that needs to be analyzed.
     * @param width_in        Width of the image.
     * @param height_in       Height of the image.
     * @param stride_in       Length in bytes of a single row of pixels.
     * @param roi_x           X coordinate of the top left corner of the region of interest.
     * @param roi_y           Y coordinate of the top left corner of the region of interest.
     * @param roi_width       X coordinate of the bottom right corner of the region of interest.
     * @param roi_height      Y coordinate of the bottom right corner of the region of interest.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nExtractNext2(long native_ptr, int data_format_in, byte[] data_in, int width_in, int height_in, int stride_in, int roi_x, int roi_y, int roi_width, int roi_height);

    /**
     * Extracts a facial template from a predetermined zone of a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param raw             Pointer to the native Image where the picture is stored.
     * @param roi_x           X coordinate of the top left corner of the region of interest.
     * @param roi_y           Y coordinate of the top left corner of the region of interest.
     * @param roi_width       X coordinate of the bottom right corner of the region of interest.
     * @param roi_height      Y coordinate of the bottom right corner of the region of interest.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nExtractNext2N(long native_ptr, long raw, int roi_x, int roi_y, int roi_width, int roi_height);

    /**
     * Extracts facial templates from a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param raw             Pointer to the native Image where the picture is stored.
     * @return Array of ExtractionResult.
     */
    private native ExtractionResult[] nExtractNextN(long native_ptr, long raw);

    /**
     * Extracts a facial template from a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param data_format_in  Format of pixels values in the array.
     * @param data_in         Image data that needs to be analyzed.
     * @param width_in        Width of the image.
     * @param height_in       Height of the image.
     * @param stride_in       Length in bytes of a single row of pixels.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nExtractNextSmart(long native_ptr, int data_format_in, byte[] data_in, int width_in, int height_in, int stride_in);

    /**
     * Extracts a facial template from a picture.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param raw             Pointer to the native Image where the picture is stored.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nExtractNextSmartN(long native_ptr, long raw);

    /**
     * Evaluates liveness in a sequence of images.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param data_in         Array of frames of the sequence images that needs to be analyzed.
     * @param data_format_in  Format of pixels values in the array.
     * @param width_in        Width of the image.
     * @param height_in       Height of the image.
     * @param stride_in       Length in bytes of a single row of pixels.
     * @param diagnostic_on_face_areas Pointer to the native LivenessTimerDiagnostic.
     * @param precision       Precision data.
     * @return The LivenessResult.
     */
    private native LivenessResult nEvaluateLiveness(long native_ptr, byte[][] data_in, int data_format_in, int width_in, int height_in, int stride_in, long diagnostic_on_face_areas, byte[] precision);

    /**
     * Evaluates liveness in a sequence of images.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param extraction_in   Array of pointers to native Images.
     * @param diagnostic_on_face_areas Pointer to the native LivenessTimerDiagnostic.
     * @param precision       Precision data.
     * @return The LivenessResult.
     */
    private native LivenessResult nEvaluateLivenessN(long native_ptr, long[] extraction_in, long diagnostic_on_face_areas, byte[] precision);

    /**
     * Evaluates the Liveness HMC challenge.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param liveness_timer  Pointer to the native LivenessTimer to use.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nEvaluateLivenessHMCChallenge(long native_ptr, long liveness_timer);

    /**
     * Evaluates a set of templates.
     *
     * @param native_ptr      Pointer to native Extractor.
     * @param templates       Array of templates data that needs to be analyzed.
     * @return The TemplateInfo.
     */
    private native TemplateInfo nEvaluateTemplates(long native_ptr, byte[][] templates);

    /**
     * Initializes Liveness HMCC for sequences.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param extraction_options_ptr  Pointer to the native ExtractionOptions.
     */
    private native void nInitLivenessHMCCSequence(long native_ptr, long extraction_options_ptr);

    /**
     * Initializes Liveness HMCC for stabilization.
     *
     * @param native_ptr              Pointer to native Extractor.
     */
    private native void nInitLivenessHMCCStabilization(long native_ptr);

    /**
     * Initializes Liveness HMCC for stabilization.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param extraction_options_ptr  Pointer to the native ExtractionOptions.
     */
    private native void nInitLivenessHMCCStabilizationWithExtractionOptions(long native_ptr, long extraction_options_ptr);

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param fps  First stream parameter.
     * @param max_results  Second stream parameter.
     */
    private native void nInitStreamExtraction(long native_ptr, int fps, int max_results);

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param max_results  Stream parameter.
     */
    private native void nInitStreamExtraction2(long native_ptr, int max_results);

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param mode  extraction mode.
     */
    private native void nInitStreamExtractionSmart(long native_ptr, int mode);

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param extraction_options_ptr  Pointer to the native ExtractionOptions.
     */
    private native void nInitStreamExtractionSmartWithExtractionOptions(long native_ptr, long extraction_options_ptr);

    /**
     * Checks if stream extraction is started or not.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @return true if is started, or false otherwise.
     */
    private native boolean nInitiated(long native_ptr);

    /**
     * Gets the next extraction from Challenge-Response.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param data_format_in               Format of pixels values in the array.
     * @param data_in                      Image data that needs to be analyzed.
     * @param width_in                     Width of the image.
     * @param height_in                    Height of the image.
     * @param stride_in                    Length in bytes of a single row of pixels.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nNextLivenessHMCCImage(long native_ptr, int data_format_in, byte[] data_in, int width_in, int height_in, int stride_in);

    /**
     * Gets the next LivenessResult from Challenge-Response.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @return The LivenessResult.
     */
    private native LivenessResult nNextLivenessHMCCSequence(long native_ptr);

    /**
     * Gets the next Extraction from Challenge-Response stabilization.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param data_format_in               Format of pixels values in the array.
     * @param data_in                      Image data that needs to be analyzed.
     * @param width_in                     Width of the image.
     * @param height_in                    Height of the image.
     * @param stride_in                    Length in bytes of a single row of pixels.
     * @param stab_frames                  Stabilization frames number value.
     * @return The ExtractionResult.
     */
    private native ExtractionResult nNextLivenessHMCCStabilization(long native_ptr, int data_format_in, byte[] data_in, int width_in, int height_in, int stride_in, int stab_frames);

    /**
     * Stops the stream extraction.
     *
     * @param native_ptr              Pointer to native Extractor.
     */
    private native void nStopStreamExtraction(long native_ptr);

    /**
     * Tokenizes data.
     *
     * @param native_ptr              Pointer to native Extractor.
     * @param data                      Data that will be tokenized.
     * @return the token.
     */
    private native byte[] nTokenize(long native_ptr, byte[] data);

    /**
     * Detects any faces in a picture.
     *
     * @param bitmap        Picture that needs to be analyzed.
     * @return Array of ExtractionResult with the detections found in the picture.
     * @throws ImagingException if the bitmap is not ARGB_8888.
     */
    public ExtractionResult[] detect(Bitmap bitmap) throws ImagingException {
        // Nulls are rejected before the config check, so a null bitmap throws
        // NullPointerException, not ImagingException.
        Objects.requireNonNull(bitmap);
        // Only ARGB_8888 matches the 4-byte pixel layout assumed below. Any other config is
        // rejected before any buffer is allocated.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new ImagingException(ImagingExceptionType.InvalidImageFormat);
        }
        // ARGB_8888 stores exactly 4 bytes per pixel.
        final int bpp = 4;
        // The buffer holds one frame with rows packed back to back. For example, a 640x480 bitmap
        // needs 4 * 640 * 480 = 1,228,800 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bpp * bitmap.getWidth() * bitmap.getHeight());
        // copyPixelsToBuffer writes each pixel in memory order R, G, B, A. That is why the format
        // sent below is RGBA_32bpp even though the config is named ARGB_8888.
        bitmap.copyPixelsToBuffer(buffer);
        // The packed buffer is sent with stride 0. The byte[] overload is the one that lets a
        // caller pass its own stride.
        return nDetect(nativePtr, ImageFormat.getValue(ImageFormat.RGBA_32bpp), buffer.array(),
                bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    /**
     * Detects any faces in a picture.
     *
     * @param raw  A Image where the picture is stored.
     * @return Array of ExtractionResult with the detections found in the picture.
     */
    public ExtractionResult[] detect(Image raw) {
        // Checked first because getPtr is called on the image.
        Objects.requireNonNull(raw);
        // Only the Image's native pointer is handed over, so the pixels are not copied into a Java
        // array as in the Bitmap overload.
        return nDetectN(nativePtr, raw.getPtr());
    }

    /**
     * Detects any faces in a picture.
     *
     * @param format  Format of pixels values in the array.
     * @param data    Image data that needs to be analyzed.
     * @param width   Width of the image.
     * @param height  Height of the image.
     * @param stride  Length in bytes of a single row of pixels.
     * @return Array of ExtractionResult with the detections found in the picture.
     */
    public ExtractionResult[] detect(ImageFormat format, byte[] data, int width, int height, int stride) {
        // A null array throws NullPointerException in Java instead of being passed to native code.
        Objects.requireNonNull(data);
        return nDetect(nativePtr, ImageFormat.getValue(format), data, width, height, stride);
    }

    /**
     * Evaluates liveness in a sequence of images.
     *
     * @param data_format_in   Format of pixels values in the array.
     * @param data_in          Array of frames of the sequence images that needs to be analyzed.
     * @param width_in         Width of the image.
     * @param height_in        Height of the image.
     * @param stride_in        Length in bytes of a single row of pixels.
     * @param diagnostic_on_face_areas        LivenessTimerDiagnostic to use.
     * @param precision        Precision data.
     * @return The LivenessResult.
     */
    public LivenessResult evaluateLiveness(ImageFormat data_format_in, byte[][] data_in, int width_in, int height_in, int stride_in, LivenessTimerDiagnostic diagnostic_on_face_areas, byte[] precision) {
        // Every argument that is dereferenced or passed by pointer is checked before the single
        // native call. A null therefore fails in Java and no partial work is done.
        Objects.requireNonNull(data_format_in);
        Objects.requireNonNull(data_in);
        // Each frame is checked individually, not only the outer array. One null frame anywhere in
        // the sequence throws NullPointerException.
        for (byte[] p : data_in) Objects.requireNonNull(p);
        Objects.requireNonNull(diagnostic_on_face_areas);
        Objects.requireNonNull(precision);
        // All frames share one format, width, height and stride, so every frame must have the same
        // size and layout. The format crosses as its integer value and the diagnostic as its
        // native pointer.
        return nEvaluateLiveness(nativePtr, data_in, ImageFormat.getValue(data_format_in), width_in, height_in, stride_in, diagnostic_on_face_areas.getPtr(), precision);
    }

    /**
     * Evaluates liveness in a sequence of images.
     *
     * @param images           Array of frames of the sequence images that needs to be analyzed.
     * @param diagnostic_on_face_areas        LivenessTimerDiagnostic to use.
     * @param precision        Precision data.
     * @return The LivenessResult.
     */
    public LivenessResult evaluateLiveness(Image[] images, LivenessTimerDiagnostic diagnostic_on_face_areas, byte[] precision) {
        Objects.requireNonNull(images);
        // Each Image is checked before its pointer is read in the loop below.
        for (Image p : images) Objects.requireNonNull(p);
        Objects.requireNonNull(diagnostic_on_face_areas);
        Objects.requireNonNull(precision);

        // The native side takes an array of raw pointers. n[i] is the pointer of images[i], so
        // frame order is kept, and an empty array gives an empty pointer array.
        long[] n = new long[images.length];
        for (int i = 0; i < images.length; i++) {
            n[i] = images[i].getPtr();
        }
        // Only pointers cross here; no pixel data is copied in Java for this overload.
        return nEvaluateLivenessN(nativePtr, n, diagnostic_on_face_areas.getPtr(), precision);
    }

    /**
     * Evaluates the Liveness HMC challenge.
     *
     * @param liveness_timer          A liveness timer to use.
     * @return The ExtractionResult.
     */
    public ExtractionResult evaluateLivenessHMCChallenge(LivenessTimer liveness_timer) {
        Objects.requireNonNull(liveness_timer);
        // The timer is passed only by its native pointer. The timestamps it has collected through
        // add or setValues stay in the timer object.
        return nEvaluateLivenessHMCChallenge(nativePtr, liveness_timer.getPtr());
    }

    /**
     * Evaluates a set of templates.
     *
     * @param templates          Array of templates data that needs to be analyzed.
     * @return The TemplateInfo.
     */
    @Deprecated
    public TemplateInfo evaluateTemplates(byte[][] templates) {
        Objects.requireNonNull(templates);
        // Each template is passed as its own byte array. The result is a single TemplateInfo for
        // the whole set.
        return nEvaluateTemplates(nativePtr, templates);
    }

    /**
     * Extracts a facial template from a predetermined zone of a picture.
     *
     * @param bitmap        Picture that needs to be analyzed.
     * @param roi_top_left     A Point value that determines the top left corner of the region of interest.
     * @param roi_bottom_right A Point value that determines the bottom right corner of the region of interest.
     * @return The ExtractionResult.
     * @throws ImagingException if the bitmap is not ARGB_8888.
     */
    public ExtractionResult extractNext(Bitmap bitmap, Point roi_top_left, Point roi_bottom_right) throws ImagingException {
        // All three nulls are rejected before the config check, so a null Point throws
        // NullPointerException even when the bitmap also has the wrong config.
        Objects.requireNonNull(bitmap);
        Objects.requireNonNull(roi_top_left);
        Objects.requireNonNull(roi_bottom_right);

        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new ImagingException(ImagingExceptionType.InvalidImageFormat);
        }
        final int bpp = 4;
        // Same packed layout as detect: width * height * 4 bytes, rows without padding.
        ByteBuffer buffer = ByteBuffer.allocate(bpp * bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        // The ROI is sent as top-left x, y, then bottom-right x, y. The native parameters named
        // roi_width and roi_height receive the bottom-right coordinates, not a size. A box from
        // (100,50) to (300,250) is sent as 100, 50, 300, 250.
        return nExtractNext2(nativePtr, ImageFormat.getValue(ImageFormat.RGBA_32bpp),
                buffer.array(), bitmap.getWidth(), bitmap.getHeight(), 0, roi_top_left.x, roi_top_left.y,
                roi_bottom_right.x, roi_bottom_right.y);
    }

    /**
     * Extracts a facial template from a predetermined zone of a picture.
     *
     * @param raw           A Image where the picture is stored.
     * @param roi_top_left     A Point value that determines the top left corner of the region of interest.
     * @param roi_bottom_right A Point value that determines the bottom right corner of the region of interest.
     * @return The ExtractionResult.
     */
    public ExtractionResult extractNext(Image raw, Point roi_top_left, Point roi_bottom_right) {
        Objects.requireNonNull(raw);
        Objects.requireNonNull(roi_top_left);
        Objects.requireNonNull(roi_bottom_right);
        // Same corner order as the Bitmap overload: the last two ints are the bottom-right corner,
        // not a width and height.
        return nExtractNext2N(nativePtr, raw.getPtr(), roi_top_left.x, roi_top_left.y,
                roi_bottom_right.x, roi_bottom_right.y);
    }

    /**
     * Extracts a facial template from a predetermined zone of a picture.
     *
     * @param format        Format of pixels values in the array.
     * @param data          Image data that needs to be analyzed.
     * @param width         Width of the image.
     * @param height        Height of the image.
     * @param stride        Length in bytes of a single row of pixels.
     * @param roi_top_left     A Point value that determines the top left corner of the region of interest.
     * @param roi_bottom_right A Point value that determines the bottom right corner of the region of interest.
     * @return The ExtractionResult.
     */
    public ExtractionResult extractNext(ImageFormat format, byte[] data, int width, int height, int stride, Point roi_top_left, Point roi_bottom_right) {
        Objects.requireNonNull(data);
        Objects.requireNonNull(roi_top_left);
        Objects.requireNonNull(roi_bottom_right);
        // The Points are unpacked to four ints in the order left x, top y, right x, bottom y.
        return nExtractNext2(nativePtr, ImageFormat.getValue(format), data, width, height, stride,
                roi_top_left.x, roi_top_left.y, roi_bottom_right.x, roi_bottom_right.y);
    }

    /**
     * Extracts facial templates from a picture.
     *
     * @param bitmap        Picture that needs to be analyzed.
     * @return Array of ExtractionResult.
     * @throws ImagingException if the bitmap is not ARGB_8888.
     */
    public ExtractionResult[] extractNext(Bitmap bitmap) throws ImagingException {
        Objects.requireNonNull(bitmap);

        // Rejected before allocation, as in detect. Only ARGB_8888 matches the RGBA_32bpp value
        // sent below.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new ImagingException(ImagingExceptionType.InvalidImageFormat);
        }
        final int bpp = 4;
        ByteBuffer buffer = ByteBuffer.allocate(bpp * bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        // Without an ROI, an array of results is returned, one per extraction. The ROI overloads
        // return a single ExtractionResult.
        return nExtractNext(nativePtr, ImageFormat.getValue(ImageFormat.RGBA_32bpp),
                buffer.array(), bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    /**
     * Extracts facial templates from a picture.
     *
     * @param raw           A Image where the picture is stored.
     * @return Array of ExtractionResult.
     */
    public ExtractionResult[] extractNext(Image raw) {
        Objects.requireNonNull(raw);
        // The image is passed by pointer only, so this overload avoids copying pixels in Java.
        return nExtractNextN(nativePtr, raw.getPtr());
    }

    /**
     * Extracts facial templates from a picture.
     *
     * @param format        Format of pixels values in the array.
     * @param data          Image data that needs to be analyzed.
     * @param width         Width of the image.
     * @param height        Height of the image.
     * @param stride        Length in bytes of a single row of pixels.
     * @return Array of ExtractionResult.
     */
    public ExtractionResult[] extractNext(ImageFormat format, byte[] data, int width, int height, int stride) {
        Objects.requireNonNull(data);
        // The caller's buffer is passed as is, with the caller's stride.
        return nExtractNext(nativePtr, ImageFormat.getValue(format), data, width, height, stride);
    }

    /**
     * Extracts a facial template from a picture.
     *
     * @param bitmap        Picture that needs to be analyzed.
     * @return The ExtractionResult.
     * @throws ImagingException if the bitmap is not ARGB_8888.
     */
    public ExtractionResult extractNextSmart(Bitmap bitmap) throws ImagingException {
        Objects.requireNonNull(bitmap);

        // The same ARGB_8888 rule as the other Bitmap overloads applies.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new ImagingException(ImagingExceptionType.InvalidImageFormat);
        }
        final int bpp = 4;
        ByteBuffer buffer = ByteBuffer.allocate(bpp * bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        // Unlike extractNext, the smart variant returns one ExtractionResult rather than an array.
        return nExtractNextSmart(nativePtr, ImageFormat.getValue(ImageFormat.RGBA_32bpp),
                buffer.array(), bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    /**
     * Extracts a facial template from a picture.
     *
     * @param raw           A Image where the picture is stored.
     * @return The ExtractionResult.
     */
    public ExtractionResult extractNextSmart(Image raw) {
        Objects.requireNonNull(raw);
        return nExtractNextSmartN(nativePtr, raw.getPtr());
    }

    /**
     * Extracts a facial template from a picture.
     *
     * @param format        Format of pixels values in the array.
     * @param data          Image data that needs to be analyzed.
     * @param width         Width of the image.
     * @param height        Height of the image.
     * @param stride        Length in bytes of a single row of pixels.
     * @return The ExtractionResult.
     */
    public ExtractionResult extractNextSmart(ImageFormat format, byte[] data, int width, int height, int stride) {
        // format is dereferenced by ImageFormat.getValue, so it is checked before the native call
        // along with data.
        Objects.requireNonNull(format);
        Objects.requireNonNull(data);
        return nExtractNextSmart(nativePtr, ImageFormat.getValue(format), data, width, height, stride);
    }

    /**
     * Releases the native Extractor.
     */
    @Override
    public void finalize() throws Throwable {
        // This is the only place nDestroy is called for the Extractor, so the native object is
        // released only when the garbage collector finalizes this instance. Its pointer is not
        // used after this call.
        nDestroy(nativePtr);
        super.finalize();
    }

    /**
     * Initializes Liveness HMCC for sequences.
     *
     * @param extraction_options Extraction options to use.
     */
    public void initLivenessHMCCSequence(ExtractionOptions extraction_options) {
        // Checked because getPtr is called on the options.
        Objects.requireNonNull(extraction_options);
        nInitLivenessHMCCSequence(nativePtr, extraction_options.getPtr());
    }

    /**
     * Initializes Liveness HMCC for stabilization.
     *
     */
    public void initLivenessHMCCStabilization() {
        // This overload starts stabilization with no options. The other overload uses a separate
        // native entry point that takes an ExtractionOptions pointer.
        nInitLivenessHMCCStabilization(nativePtr);
    }

    /**
     * Initializes Liveness HMCC for stabilization.
     *
     * @param extraction_options Extraction options to use.
     */
    public void initLivenessHMCCStabilization(ExtractionOptions extraction_options) {
        // The options' native pointer is read here and handed to native code.
        nInitLivenessHMCCStabilizationWithExtractionOptions(nativePtr, extraction_options.getPtr());
    }

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param max_results  Stream parameter.
     */
    public void initStreamExtraction(int max_results) {
        // The two initStreamExtraction overloads map to different native functions. This one
        // passes only max_results, and the other also passes fps.
        nInitStreamExtraction2(nativePtr, max_results);
    }

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param fps  First stream parameter.
     * @param max_results  Second stream parameter.
     */
    public void initStreamExtraction(int fps, int max_results) {
        // fps comes first and max_results second, matching the native parameter order.
        nInitStreamExtraction(nativePtr, fps, max_results);
    }

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param extraction_mode  extraction mode.
     */
    public void initStreamExtractionSmart(ExtractionMode extraction_mode) {
        Objects.requireNonNull(extraction_mode);
        // The mode crosses as the integer given by ExtractionMode.getValue, not as an enum.
        nInitStreamExtractionSmart(nativePtr, ExtractionMode.getValue(extraction_mode));
    }

    /**
     * Initializes the extraction using a sequence of images or a video live stream.
     *
     * @param extraction_options Extraction options to use.
     */
    public void initStreamExtractionSmart(ExtractionOptions extraction_options) {
        Objects.requireNonNull(extraction_options);
        // The options are passed by native pointer; the Java object is not copied.
        nInitStreamExtractionSmartWithExtractionOptions(nativePtr, extraction_options.getPtr());
    }

    /**
     * Checks if stream extraction is started or not.
     *
     * @return true if is started, or false otherwise.
     */
    public boolean initiated() {
        // The started state is read from the native Extractor on every call. Nothing is cached on
        // the Java side.
        boolean b = nInitiated(nativePtr);

        return b;
    }

    /**
     * Gets the next Extraction from Challenge-Response.
     *
     * @param format         Format of pixels values in the array.
     * @param data           Image data that needs to be analyzed.
     * @param width          Width of the image.
     * @param height         Height of the image.
     * @param stride         Length in bytes of a single row of pixels.
     * @return The ExtractionResult.
     */
    public ExtractionResult nextLivenessHMCCImage(ImageFormat format, byte[] data, int width, int height, int stride) {
        Objects.requireNonNull(format);
        Objects.requireNonNull(data);
        // Each call hands over one frame. format and data are checked first so that a null throws
        // in Java.
        return nNextLivenessHMCCImage(nativePtr, ImageFormat.getValue(format), data, width, height, stride);
    }

    /**
     * Gets the next LivenessResult from Challenge-Response.
     *
     * @return LivenessResult.
     */
    public LivenessResult nextLivenessHMCCSequence() {
        // Takes no input; the result comes entirely from state held by the native Extractor.
        return nNextLivenessHMCCSequence(nativePtr);
    }

    /**
     * Gets the next Extraction from Challenge-Response stabilization.
     *
     * @param format  Format of pixels values in the array.
     * @param data  Image data that needs to be analyzed.
     * @param width  Width of the image.
     * @param height Height of the image.
     * @param stride Length in bytes of a single row of pixels.
     * @param stab_frames Stabilization frames number value.
     * @return The ExtractionResult.
     */
    public ExtractionResult nextLivenessHMCCStabilization(ImageFormat format, byte[] data, int width, int height, int stride, int stab_frames) {
        Objects.requireNonNull(format);
        Objects.requireNonNull(data);
        // stab_frames is forwarded unchanged after the same null checks as nextLivenessHMCCImage.
        return nNextLivenessHMCCStabilization(nativePtr, ImageFormat.getValue(format), data, width, height, stride, stab_frames);
    }

    /**
     * Stops the stream extraction.
     *
     */
    public void stopStreamExtraction() {
        // Acts on the native Extractor's stream state only. The native object itself stays alive
        // until finalize.
        nStopStreamExtraction(nativePtr);
    }

    /**
     * Tokenizes data.
     *
     * @param data Data that will be tokenized.
     * @return the token.
     */
    public byte[] tokenize(byte[] data) {
        // A null array throws NullPointerException before the native call. The token comes back as
        // a new byte array from native code.
        Objects.requireNonNull(data);
        return nTokenize(nativePtr, data);
    }
}
