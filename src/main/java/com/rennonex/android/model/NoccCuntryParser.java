package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a status string, an array of ParseSearchCountry entries and a message. toString is the
 * only reader, and it shows the array as a reference rather than listing the countries.
 */
public class NoccCuntryParser implements IModel,Serializable {
    private String Status;

    private ParseSearchCountry[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ParseSearchCountry = "+Records+", msg = "+msg+"]";
    }
}
