/*
 * Holds the logout reply; isSuccess returns Status, which is false whenever the field was never
 * set.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Reply to customer-logout / user-logout.
 */
public class LogoutParser implements IModel, Serializable {

    private boolean Status;

    private String Message;

    /**
     * True when the server ended the session.
     */
    public boolean isSuccess() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
