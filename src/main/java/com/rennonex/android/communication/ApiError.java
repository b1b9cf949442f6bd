/*
 * A plain value handed from ApiCallbacks.send to the listeners; it never changes after
 * construction.
 */
package com.rennonex.android.communication;

/**
 * A request that gave no model: no connection, an HTTP error status or a reply that could not be
 * parsed. Handed to {@link ApiCallbacks.ResponseListener#onRequestFailed(ApiError)}.
 */
public class ApiError {

    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The HTTP status, or 0 when no reply came. */
    public int getCode() {
        return code;
    }

    /**
     * Can be the text "null" when the exception behind it had no message.
     */
    public String getMessage() {
        return message;
    }
}
