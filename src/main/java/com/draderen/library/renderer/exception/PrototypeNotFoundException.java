package com.draderen.library.renderer.exception;

/**
 * Generated when a renderer fails to find a prototype.
 */
public class PrototypeNotFoundException extends RendererException {
    /**
     * Creates the exception with the given message.
     * @param detailMessage exception message
     */
    public PrototypeNotFoundException(String detailMessage) {
        // Only the message reaches RendererException; no underlying cause is attached here.
        super(detailMessage);
    }

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 5800847739331849452L;
}
