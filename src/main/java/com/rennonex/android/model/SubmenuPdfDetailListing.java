/*
 * Wraps a String status and an array of SubmenuPdfDetail records. Only the records are exposed,
 * and Status appears solely in toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuPdfDetailListing implements IModel, Serializable {

    private String Status;

    private SubmenuPdfDetail[] Records;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", SubmenuAudioDetail = "+Records+"]";
    }

    public SubmenuPdfDetail[] getRecords ()
    {
        return Records;
    }
}
