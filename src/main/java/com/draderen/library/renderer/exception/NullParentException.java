package com.draderen.library.renderer.exception;

/**
 * Generated when the parent of the view is null.
 */
public class NullParentException extends RendererException {
    /**
     * Creates the exception with the given message.
     *
     * @param detailMessage the exception message
     */
    public NullParentException(String detailMessage) {
        // No cause is kept; the message is the only detail passed upward.
        super(detailMessage);
    }
    
    /** Default serial version UID. */
    private static final long serialVersionUID = -6487884320229596415L;
}
