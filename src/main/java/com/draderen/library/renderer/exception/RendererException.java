package com.draderen.library.renderer.exception;

/**
 * Renderer runtime exception, base class of the other renderer exceptions.
 */
public class RendererException extends RuntimeException {
    /**
     * Creates the exception with the given message.
     * 
     * @param detailMessage the exception message.
     */
    public RendererException(String detailMessage) {
        // Extends RuntimeException, so every renderer exception is unchecked and may go
        // undeclared.
        super(detailMessage);
    }

    /** 
     * Default serial version.
     */
    private static final long serialVersionUID = 3517568199935041510L;
}
