/*
 * Wraps a String status and an array of SubmenuPhotoVideoDetail records. Only the records have a
 * getter, and it returns the field's own array, not a copy.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuPhotoVideoDetailListing implements IModel, Serializable {

    private String Status;

    private SubmenuPhotoVideoDetail[] Records;

    public SubmenuPhotoVideoDetail[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", SubmenuPhotoVideoDetail = "+Records+"]";
    }
}
