/*
 * Wraps a String status and an array of NewParserGlobal records. Only the records have a getter,
 * and Status shows up solely in toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuListing implements IModel, Serializable {

    private NewParserGlobal[] Records;

    private String Status;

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
