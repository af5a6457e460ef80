/*
 * Unchecked exception that carries an ExtractorExceptionType, given directly or converted from an
 * integer code; no message is passed to RuntimeException, so getMessage returns null.
 */
package com.zaldedor.sdk.extractor;

/**
 * This class represents the exceptions thrown by the Extractor classes.
 */
public class ExtractorException extends RuntimeException {

    private ExtractorExceptionType exceptionType;

    /**
     * The integer code is mapped to its enum by ExtractorExceptionType.getEnum.
     */
    public ExtractorException(int exceptionType) {
        this.exceptionType = ExtractorExceptionType.getEnum(exceptionType);
    }

    public ExtractorException(ExtractorExceptionType exceptionType) {
        this.exceptionType = exceptionType;
    }
    public ExtractorExceptionType getExceptionType() {
        return exceptionType;
    }
}
