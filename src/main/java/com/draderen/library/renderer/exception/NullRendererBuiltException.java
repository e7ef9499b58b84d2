package com.draderen.library.renderer.exception;

/**
 * Generated when renderer build returns null.
 */

public class NullRendererBuiltException extends RendererException {

    /**
     * Unchecked through RendererException; it carries just the given message.
     */
    public NullRendererBuiltException(String detailMessage) {
        super(detailMessage);
    }

    /** Default serial version UID. */
    private static final long serialVersionUID = 8455348227351395327L;

}
