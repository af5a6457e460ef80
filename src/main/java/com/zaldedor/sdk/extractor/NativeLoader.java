package com.zaldedor.sdk.extractor;

import android.util.Log;

/**
 * Loads the native library FPhi.Extractor, which every native method of this package binds to,
 * and remembers whether that worked. The library ships only as a device binary; where it is
 * absent (a host JVM, or a build without it) the classes of the package still load, and every
 * entry point that would reach native code raises ExtractorException(LibraryNotAvailable)
 * instead of an UnsatisfiedLinkError.
 */
public final class NativeLoader {

    public static final String LIBRARY_NAME = "FPhi.Extractor";

    private static boolean attempted = false;
    private static volatile Throwable loadError = null;
    private static volatile boolean probed = false;

    private NativeLoader() {
    }

    /**
     * Tries the load once per process; later calls return the first outcome.
     */
    public static synchronized void load() {
        if (attempted) {
            return;
        }
        attempted = true;
        try {
            System.loadLibrary(LIBRARY_NAME);
        } catch (UnsatisfiedLinkError | SecurityException e) {
            loadError = e;
            Log.e("FPhiWidget", "Native library " + LIBRARY_NAME + " could not be loaded: " + e.getMessage());
        }
    }

    /**
     * @return true when the native library is loaded and its methods bind. The first call also
     * asks the library for its version, so a load that bound nothing (no real library behind it)
     * counts as a failure too.
     */
    public static boolean isAvailable() {
        load();
        if (loadError == null && !probed) {
            probed = true;
            try {
                Extractor.getVersion();
            } catch (UnsatisfiedLinkError e) {
                loadError = e;
                Log.e("FPhiWidget", "Native library " + LIBRARY_NAME + " does not bind: " + e.getMessage());
            }
        }
        return loadError == null;
    }

    /**
     * @return why the load failed, or null when it did not.
     */
    public static Throwable getLoadError() {
        return loadError;
    }

    /**
     * @throws ExtractorException with type LibraryNotAvailable when the library is not loaded.
     */
    public static void ensureLoaded() {
        if (!isAvailable()) {
            throw new ExtractorException(ExtractorExceptionType.LibraryNotAvailable);
        }
    }
}
