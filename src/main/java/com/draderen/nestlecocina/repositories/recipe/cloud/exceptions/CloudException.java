/*
 * Checked exception carrying an int error code alongside the usual message and cause.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.exceptions;

public class CloudException extends Exception {

    /**
     * Predefined negative codes for network, parsing and cancellation failures.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSING = -2;
    public static final int ERROR_CANCELLED = -3;
    private int code;

    public CloudException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
