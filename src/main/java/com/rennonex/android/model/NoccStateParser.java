package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a status string, an array of ParseSearchState entries and a message. toString prints the
 * array reference, not each state.
 */
public class NoccStateParser implements IModel,Serializable {
    private String Status;

    private ParseSearchState[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ParseSearchState = "+Records+", msg = "+msg+"]";
    }
}
