/*
 * Holds a listing reply as a boolean success flag plus an array of DateEvent records, read through
 * getters; nothing in the class assigns either field.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuEventDatesListing implements IModel, Serializable {

    private boolean Status;

    private DateEvent[] Records;

    public boolean getStatus ()
    {
        return Status;
    }

    public DateEvent[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", DateEvent = "+Records+"]";
    }
}
