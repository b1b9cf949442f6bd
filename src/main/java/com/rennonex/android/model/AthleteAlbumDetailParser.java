/*
 * Wraps an AthleteAlbumDetail array with a status flag and msg; toString prints the array's
 * identity, not the detail entries.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteAlbumDetailParser implements IModel,Serializable {

    private boolean Status;

    private String msg;
    private AthleteAlbumDetail[] Records;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", AthleteAlbumDetail = "+Records+", msg = "+msg+"]";
    }
}
