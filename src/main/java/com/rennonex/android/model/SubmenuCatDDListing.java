package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a status string and an array of NewParserGlobal records; only the records have a getter,
 * and toString prints the array as a reference.
 */
public class SubmenuCatDDListing implements IModel,Serializable {
    private String Status;
    private NewParserGlobal[] Records;

    public NewParserGlobal[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", Records = "+Records+"]";
    }
}
