package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a status string and an array of SubmenuAudioDetail records; only the records have a
 * getter.
 */
public class SubmenuAudiioDetailListing implements IModel,Serializable {
    private String Status;

    private SubmenuAudioDetail[] Records;

    public SubmenuAudioDetail[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        // Prints Records as an array reference rather than its entries.
        return "ClassPojo [Status = "+Status+", SubmenuAudioDetail = "+Records+"]";
    }
}
