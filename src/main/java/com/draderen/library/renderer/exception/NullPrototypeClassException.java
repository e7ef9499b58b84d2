package com.draderen.library.renderer.exception;

/**
 * Generated when renderer receives class is null
 */
public class NullPrototypeClassException extends RendererException {

    /**
     * Message-only constructor; unchecked, so it propagates without being declared.
     */
    public NullPrototypeClassException(String detailMessage) {
        super(detailMessage);
    }
    
    /** Default serial version UID. */
    private static final long serialVersionUID = 533624883185777472L;

}
