package com.zaldedor.sdk.imaging;

/**
 * Raised when an image handed to the imaging or extractor classes cannot be used, for example a
 * Bitmap that is not ARGB_8888. Like ExtractorException it is unchecked: native code can raise it
 * from calls that do not declare it, and the widget states catch it around such calls.
 */
public class ImagingException extends RuntimeException {

    /**
     * No message is given, so the kind of error is carried only by exceptionType.
     */
    private final ImagingExceptionType exceptionType;

    public ImagingException(ImagingExceptionType exceptionType) {
        this.exceptionType = exceptionType;
    }

    public ImagingExceptionType getExceptionType() {
        return exceptionType;
    }
}
