/*
 * Holds the contact-us reply. Status is kept as text, so callers compare it with "true" rather
 * than testing a boolean.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Reply to m-contact-us. Status comes as the string "true" or "false".
 */
public class ContactUsParser implements IModel, Serializable {

    private String Status;

    private String Message;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
