package com.zaldedor.sdk.extractor;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldedor.sdk.imaging.Rectangle;

import java.util.List;
import java.util.Objects;

/**
 * Allows the control of Extractor's properties.
 *
 * Once the specified settings have been changed, the configuration is ready to construct a new Extractor. For example:
 * <pre>{@code
 *      ExtractorConfigurationManager configurationManager = new ExtractorConfigurationManager();
 *      configurationManager.setMinimumDistanceBetweenEyesAllowed(100);
 *      configurationManager.setMaximumDistanceBetweenEyesAllowed(200);
 *      Extractor extractor = new Extractor(configurationManager);
 * }</pre>
 */
public class ExtractorConfigurationManager implements Parcelable {

    /**
     * The pointer to native ExtractorConfigurationManager.
     */
    private long nativePtr;

    /**
     * Native JNI library load.
     */
    static {
        // The native methods of this class live in the same library as Extractor. A second load
        // from another class in the same class loader has no effect.
        NativeLoader.load();
    }

    /**
     * Empty constructor of ExtractorConfigurationManager.
     */
    public ExtractorConfigurationManager() {
        // Creates a native object owned by this manager; only finalize frees it.
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
    }

    /**
     * Constructor of ExtractorConfigurationManager using a native pointer referencing to a native ExtractorConfigurationManager.
     *
     * @param native_ptr pointer to a native ExtractorConfigurationManager.
     */
    public ExtractorConfigurationManager(long native_ptr) {
        // Wraps an existing native pointer without copying it. finalize destroys whatever pointer
        // this object holds, so a given pointer must be wrapped by one object only.
        nativePtr = native_ptr;
    }

    /**
     * Constructor of ExtractorConfigurationManager from a Parcel.
     *
     * @param p parcel of ExtractorConfigurationManager properties.
     * @throws java.lang.NullPointerException if the Parcel p is null.
     */
    public ExtractorConfigurationManager(Parcel p) {
        Objects.requireNonNull(p);
        // A default native object is created first so the setters below have a target. The fields
        // are then read in exactly the order writeToParcel writes them, and changing either side
        // alone shifts every later value.
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
        // Enums travel as their ordinal, so values()[n] restores the same constant. An index
        // outside the enum throws ArrayIndexOutOfBoundsException, and reordering enum constants
        // changes the meaning of parcels written before the change.
        setImageQualityFilter(ImageQualityFilter.values()[p.readInt()]);
        setLivenessDetectionPrecision(LivenessDetectionPrecision.values()[p.readInt()]);
        setMaximumThreads(p.readInt());
        setMinimumDistanceBetweenEyesAllowed(p.readInt());
        setMaximumDistanceBetweenEyesAllowed(p.readInt());
        // MultiFace is written as 1 or 0. Any nonzero int reads back as true.
        setMultiFace(p.readInt() != 0);
        setPatternQualityFilter(PatternQualityFilter.values()[p.readInt()]);
    }

    /**
     * Copy constructor of ExtractorConfigurationManager.
     *
     * @param copy The ExtractorConfigurationManager which properties will be used to create a new ExtractorConfigurationManager.
     * @throws java.lang.NullPointerException if the ExtractorConfigurationManager is null.
     */
    public ExtractorConfigurationManager(ExtractorConfigurationManager copy) {
        Objects.requireNonNull(copy);
        // Builds a separate native copy, so the two managers can be changed and freed
        // independently.
        nativePtr = nCreate2(copy.nativePtr);
    }

    /**
     * Gets the resolution that best matches the references.
     *
     * Only the width and height of the given rectangles are used.
     *
     * @param availableResolutions list of available resolutions.
     * @param currentResolution    first reference resolution.
     * @param validResolutions     second reference resolution.
     * @param maximumRatio         ratio parameter.
     * @param barWidth             first integer parameter.
     * @param maxLiveness          second integer parameter.
     * @return The Resolution that best matches the references.
     * @throws java.lang.NullPointerException if the availableResolution is null.
     * @throws java.lang.NullPointerException if the currentResolution is null.
     * @throws java.lang.NullPointerException if the validResolutions is null.
     */
    public static Rectangle getBestResolution(List<Rectangle> availableResolutions, Rectangle currentResolution, Rectangle validResolutions, float maximumRatio, int barWidth, int maxLiveness) {
        // All three arguments are checked before any native call, so a null throws
        // NullPointerException in Java.
        Objects.requireNonNull(availableResolutions);
        Objects.requireNonNull(currentResolution);
        Objects.requireNonNull(validResolutions);

        // An empty list gives an empty array, which is still passed to native code.
        Rectangle[] nValues = new Rectangle[availableResolutions.size()];
        for (int i = 0; i < availableResolutions.size(); i++) {
            // A null element throws NullPointerException before anything reaches native code.
            Objects.requireNonNull(availableResolutions.get(i));
            // Each rectangle is rebuilt at origin (0,0) with only its width and height. The
            // caller's positions are ignored, and the caller's objects are never handed to native
            // code; for example, Rectangle(10, 20, 1280, 720) is sent as Rectangle(0, 0, 1280,
            // 720).
            nValues[i] = new Rectangle(0, 0, availableResolutions.get(i).width, availableResolutions.get(i).height);
        }
        // The reference rectangles are also rebuilt at (0,0). barWidth and maxLiveness go, in that
        // order, into the native parameters named maxLiveness and mass.
        NativeLoader.ensureLoaded();
        return nGetBestResolution(nValues, new Rectangle(0, 0, currentResolution.width, currentResolution.height), new Rectangle(0, 0, validResolutions.width, validResolutions.height), maximumRatio, barWidth, maxLiveness);
    }

    /**
     * Gets a suggested ExtractorConfigurationManager for the specified resolution.
     *
     * @param width  width of images that the extractor will process.
     * @param height height of images that the extractor will process.
     * @return The ExtractorConfigurationManager suggested.
     */
    public static ExtractorConfigurationManager getSuggestedExtractorConfigurationManager(int width, int height) {
        // Static; the returned manager is produced entirely by native code from the two
        // dimensions.
        NativeLoader.ensureLoaded();
        return nGetSuggestedExtractorConfigurationManager(width, height);
    }


    /**
     * Creates a new, default instance of ExtractorConfigurationManager.
     *
     * @return Pointer to native ExtractorConfigurationManager.
     */
    private native long nCreate();

    /**
     * Copy constructor of ExtractorConfigurationManager.
     *
     * @param copy_ptr pointer to native ExtractorConfigurationManager with values.
     * @return Pointer to native ExtractorConfigurationManager.
     */
    private native long nCreate2(long copy_ptr);

    /**
     * Destroys the native ExtractorConfigurationManager.
     *
     * @param native_ptr pointer to native ExtractorConfigurationManager.
     */
    private native void nDestroy(long native_ptr);

    /**
     * Gets the image quality filter.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The ImageQualityFilter value.
     */
    private native int nGetImageQualityFilter(long native_ptr);

    /**
     * Gets the degree of precision that the ExtractorConfigurationManager will use to determine whether the face is real or fake.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The LivenessDetectionPrecision value.
     */
    private native int nGetLivenessDetectionPrecision(long native_ptr);

    /**
     * Gets the maximum distance between eyes for a Extractor in its detection process.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The maximum distance between eyes.
     */
    private native int nGetMaximumDistanceBetweenEyesAllowed(long native_ptr);

    /**
     * Gets the maximum threads.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The MaximumThreads value.
     */
    private native int nGetMaximumThreads(long native_ptr);

    /**
     * Gets the minimum distance between eyes for a Extractor in its detection process.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The minimum distance between eyes.
     */
    private native int nGetMinimumDistanceBetweenEyesAllowed(long native_ptr);

    /**
     * Determine if the Extractor will detect multiple faces.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return MultiFace value
     */
    private native boolean nGetMultiFace(long native_ptr);

    /**
     * Gets the pattern quality filter.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @return The PatternQualityFilter value.
     */
    private native int nGetPatternQualityFilter(long native_ptr);

    /**
     * Gets the best resolution value that match the references.
     *
     * @param valid  Array of available resolution.
     * @param current First reference resolution.
     * @param target  Second reference resolution.
     * @param maxRatio The ratio parameter.
     * @param maxLiveness First integer parameter.
     * @param mass Second integer parameter.
     * @return The Rectangle for best resolution.
     */
    private static native Rectangle nGetBestResolution(Rectangle[] valid, Rectangle current, Rectangle target, float maxRatio, int maxLiveness, int mass);

    /**
     * Gets a suggested ExtractorConfigurationManager for the specified resolution.
     *
     * @param width Width value.
     * @param height Height value.
     * @return The ExtractorConfigurationManager suggested.
     */
    private static native ExtractorConfigurationManager nGetSuggestedExtractorConfigurationManager(int width, int height);
    /**
     * Sets the image quality filter.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param filter  The desired ImageQualityFilter value.
     */
    private native void nSetImageQualityFilter(long native_ptr, int filter);

    /**
     * Sets the degree of precision that the ExtractorConfigurationManager will use to determine whether the face is real or fake.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param prec    The desired precision of liveness detection.
     */
    private native void nSetLivenessDetectionPrecision(long native_ptr, int prec);

    /**
     * Sets the maximum distance between eyes for a Extractor in its detection process.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param distance The maximum distance between eyes.
     */
    private native void nSetMaximumDistanceBetweenEyesAllowed(long native_ptr, int distance);

    /**
     * Sets the maximum threads.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param maximum_threads Maximum threads number value.
     */
    private native void nSetMaximumThreads(long native_ptr, int maximum_threads);

    /**
     * Sets the minimum distance between eyes for a Extractor in its detection process.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param distance The minimum distance between eyes.
     */
    private native void nSetMinimumDistanceBetweenEyesAllowed(long native_ptr, int distance);

    /**
     * Set this value true if the Extractor will detect multiple faces.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param select The multi face value.
     */
    private native void nSetMultiFace(long native_ptr, boolean select);

    /**
     * Sets the pattern quality filter.
     *
     * @param native_ptr Native pointer to ExtractorConfigurationManager.
     * @param filter The desired PatternQualityFilter value.
     */
    private native void nSetPatternQualityFilter(long native_ptr, int filter);

    /**
     * Describe the kinds of special objects contained in a Parcel.
     *
     * @return always 0.
     */
    @Override
    public int describeContents() {
        // Only plain ints are written, so no special objects such as file descriptors are
        // reported.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the Object should be written.
     * @param flags Additional flags about how the Object should be written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The seven ints below must keep the same order and count that the Parcel constructor
        // reads.
        Objects.requireNonNull(parcel);
        // Enums are written with ordinal(), not with the native value from getValue, because the
        // reader indexes values() with them.
        parcel.writeInt(getImageQualityFilter().ordinal());
        parcel.writeInt(getLivenessDetectionPrecision().ordinal());
        parcel.writeInt(getMaximumThreads());
        parcel.writeInt(getMinimumDistanceBetweenEyesAllowed());
        parcel.writeInt(getMaximumDistanceBetweenEyesAllowed());
        // The boolean travels as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(getMultiFace() ? 1 : 0);
        parcel.writeInt(getPatternQualityFilter().ordinal());
    }

    /**
     * CREATOR Object of Parcelable.
     */
    public static final Parcelable.Creator<ExtractorConfigurationManager> CREATOR = new Parcelable.Creator<ExtractorConfigurationManager>() {
        @Override
        public ExtractorConfigurationManager createFromParcel(Parcel in) {
            // Every unparcelled manager gets a fresh native object through the Parcel constructor.
            // No native pointer crosses the parcel.
            return new ExtractorConfigurationManager(in);
        }

        @Override
        public ExtractorConfigurationManager[] newArray(int size) {
            // Returns an array of nulls, as the Parcelable.Creator contract expects.
            return new ExtractorConfigurationManager[size];
        }
    };

    /**
     * Releases the native resources of this object.
     *
     * @throws java.lang.Throwable if garbage collector cannot finalize.
     */
    @Override
    public void finalize() throws Throwable {
        // This is the only place the native object is destroyed, so its lifetime follows garbage
        // collection of this manager.
        nDestroy(nativePtr);
        super.finalize();
    }

    /**
     * Gets the image quality filter.
     *
     * @return The ImageQualityFilter.
     */
    public ImageQualityFilter getImageQualityFilter() {
        // The native integer is mapped back to the Java enum through getEnum; the other enum
        // getters follow the same pattern.
        return ImageQualityFilter.getEnum(nGetImageQualityFilter(nativePtr));
    }

    /**
     * Gets the degree of precision that the ExtractorConfigurationManager will use to determine whether the face is real or fake.
     *
     * @return The LivenessDetectionPrecision that define the precision of liveness detection.
     */
    public LivenessDetectionPrecision getLivenessDetectionPrecision() {
        return LivenessDetectionPrecision.getEnum(nGetLivenessDetectionPrecision(nativePtr));
    }

    /**
     * Gets the maximum distance between eyes for a Extractor in its detection process.
     *
     * @return The maximum distance between eyes.
     */
    public int getMaximumDistanceBetweenEyesAllowed() {
        return nGetMaximumDistanceBetweenEyesAllowed(nativePtr);
    }

    /**
     * Gets the maximum threads.
     *
     * @return The MaximumThreads value.
     */
    public int getMaximumThreads() {
        return nGetMaximumThreads(nativePtr);
    }

    /**
     * Gets the minimum distance between eyes for a Extractor in its detection process.
     *
     * @return The minimum distance between eyes.
     */
    public int getMinimumDistanceBetweenEyesAllowed() {
        return nGetMinimumDistanceBetweenEyesAllowed(nativePtr);
    }

    /**
     * Determine if the Extractor will detect multiple faces.
     *
     * @return MultiFace value
     */
    public boolean getMultiFace() {
        return nGetMultiFace(nativePtr);
    }

    /**
     * Gets the pattern quality filter.
     *
     * @return The PatternQualityFilter.
     */
    public PatternQualityFilter getPatternQualityFilter() {
        return PatternQualityFilter.getEnum(nGetPatternQualityFilter(nativePtr));
    }

    /**
     * Gets the native pointer of this object.
     *
     * @return The pointer to the native c++ object.
     */
    public long getPtr() {
        // Extractor's constructor reads this pointer. Ownership stays with this manager, which
        // frees it in finalize.
        return nativePtr;
    }

    /**
     * Sets the image quality filter.
     *
     * @param filter The desired ImageQualityFilter.
     * @throws java.lang.NullPointerException if the ImageQualityFilter is null.
     */
    public void setImageQualityFilter(ImageQualityFilter filter) {
        Objects.requireNonNull(filter);
        // The enum crosses as its native value from getValue. This differs from the ordinal used
        // in the parcel.
        nSetImageQualityFilter(nativePtr, ImageQualityFilter.getValue(filter));
    }

    /**
     * Sets the degree of precision that the ExtractorConfigurationManager will use to determine whether the face is real or fake.
     *
     * @param prec The desired precision of liveness detection.
     * @throws java.lang.NullPointerException if the prec is null.
     */
    public void setLivenessDetectionPrecision(LivenessDetectionPrecision prec) {
        Objects.requireNonNull(prec);
        // The same getValue mapping as the image quality filter.
        nSetLivenessDetectionPrecision(nativePtr, LivenessDetectionPrecision.getValue(prec));
    }

    /**
     * Sets the maximum distance between eyes for a Extractor in its detection process.
     *
     * @param distance The maximum distance between eyes.
     */
    public void setMaximumDistanceBetweenEyesAllowed(int distance) {
        nSetMaximumDistanceBetweenEyesAllowed(nativePtr, distance);
    }

    /**
     * Sets the maximum threads.
     *
     * @param maximum_threads Maximum threads number value.
     */
    public void setMaximumThreads(int maximum_threads) {
        nSetMaximumThreads(nativePtr, maximum_threads);
    }

    /**
     * Sets the minimum distance between eyes for a Extractor in its detection process.
     *
     * @param distance The minimum distance between eyes.
     */
    public void setMinimumDistanceBetweenEyesAllowed(int distance) {
        nSetMinimumDistanceBetweenEyesAllowed(nativePtr, distance);
    }

    /**
     * Set this value true if the Extractor will detect multiple faces.
     *
     * @param select The multi face value.
     */
    public void setMultiFace(boolean select) {
        nSetMultiFace(nativePtr, select);
    }

    /**
     * Sets the pattern quality filter.
     *
     * @param filter The desired PatternQualityFilter.
     * @throws java.lang.NullPointerException if the PatternQualityFilter is null.
     */
    public void setPatternQualityFilter(PatternQualityFilter filter) {
        Objects.requireNonNull(filter);
        nSetPatternQualityFilter(nativePtr, PatternQualityFilter.getValue(filter));
    }
}
