package com.draderen.library.renderer.exception;

/**
 * This exception is generated when the model to render is null.
 */
public class NullContentException extends RendererException {

    /**
     * Takes only a message; unchecked, so callers need not declare it.
     */
    public NullContentException(String detailMessage) {
        super(detailMessage);
    }

    /** Default serial version UID. */
    private static final long serialVersionUID = -8301991732453790370L;
}
