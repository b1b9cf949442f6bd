/*
 * Pairs a String status with an array of PhotoVideoAlbum records. Only the records are exposed;
 * Status is visible solely through toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuPhotoVideoListing implements IModel, Serializable {

    private String Status;

    private PhotoVideoAlbum[] Records;

    public PhotoVideoAlbum[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", PhotoVideoAlbum = "+Records+"]";
    }
}
