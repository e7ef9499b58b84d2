package com.draderen.library.renderer.exception;

/**
 * Generated when a renderer needs prototypes to work with.
 */
public class NeedsPrototypesException extends RendererException {
    /**
     * Creates the exception with the given message.
     * 
     * @param detailMessage the exception message
     */
    public NeedsPrototypesException (String detailMessage) {
        // Unchecked through RendererException, so callers need not declare or catch it.
        super(detailMessage);
    }

    /**
     * Default serial version UID
     */
    private static final long serialVersionUID = -6798278102511422041L;
}
