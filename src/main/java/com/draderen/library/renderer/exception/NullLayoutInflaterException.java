package com.draderen.library.renderer.exception;

/**
 * Generated when a renderer fails to receive a layout inflater instance
 */
public class NullLayoutInflaterException extends RendererException {
    /**
     * Message-only constructor; unchecked through RendererException, so no throws clause is
     * required.
     */
    public NullLayoutInflaterException(String detailMessage) {
        super(detailMessage);
    }

    /** Default serial version UID. */
    private static final long serialVersionUID = -3673976874513458393L;

}
