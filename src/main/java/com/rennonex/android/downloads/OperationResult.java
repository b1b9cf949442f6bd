/*
 * Holds a success flag and a message, both set by the constructor.
 */
package com.rennonex.android.downloads;

public class OperationResult {
    public OperationResult(boolean success, String message ) {
        this.success = success;
        this.message=message;
    }

    public boolean success;
    public String message;
}
