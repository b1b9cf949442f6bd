/*
 * Wraps an AthleteAlbum array with a status flag and a msg text, none of which has a getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteAlbumParser implements IModel,Serializable {

    private boolean Status;

    private AthleteAlbum[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", AthleteAlbum = "+Records+", msg = "+msg+"]";
    }
}
