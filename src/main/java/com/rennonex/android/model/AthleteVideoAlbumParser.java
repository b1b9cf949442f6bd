/*
 * Wraps an AthleteVideoAlbum array with a status flag and a msg text; no getters exist, so only
 * toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteVideoAlbumParser  implements IModel,Serializable { 

    private boolean Status;

    private AthleteVideoAlbum[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", AthleteVideoAlbum = "+Records+", msg = "+msg+"]";
    }
}
