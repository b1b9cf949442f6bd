/*
 * Holds only a boolean status and a message from a QR contact reply, readable solely through
 * toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ValidQrContactMe implements IModel, Serializable {
    private boolean Status;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", msg = "+msg+"]";
    }
}
