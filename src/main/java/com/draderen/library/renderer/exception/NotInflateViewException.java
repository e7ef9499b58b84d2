package com.draderen.library.renderer.exception;

/**
 * Generated when a view cannot be inflated.
 */
public class NotInflateViewException extends RendererException {
    /**
     * Creates the exception with the given message.
     * 
     * @param detailMessage the exception message
     */
    public NotInflateViewException(String detailMessage) {
        // Carries only a message and no cause; unchecked, so no throws clause is needed.
        super(detailMessage);
    }

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 8524857049297855459L;
}
