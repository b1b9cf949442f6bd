/*
 * Holds a status string, an array of ParseSearchArea entries and a message. toString is its only
 * method, and it prints the array as a reference rather than listing its entries.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class NoccAreaParser implements IModel,Serializable {
    private String Status;

    private ParseSearchArea[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ParseSearchArea = "+Records+", msg = "+msg+"]";
    }
}
