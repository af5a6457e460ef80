package com.zaldedor.sdk.imaging;

/**
 * Handle of an image held by the native imaging library. The Java side only carries the native
 * pointer, which Extractor passes to its *N native calls; the pixels never live in Java.
 */
public class Image {

    /**
     * The pointer to the native image; 0 while none is attached.
     */
    private final long nativePtr;

    protected Image(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    /**
     * @return the pointer to the native image.
     */
    public long getPtr() {
        return nativePtr;
    }
}
