/*
 * Wraps an AthleteVideoAlbumDetail array with a status flag and msg; toString shows the array's
 * identity, not its entries.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteVideoAlbumDetailParser  implements IModel,Serializable { 

    private boolean Status;

    private AthleteVideoAlbumDetail[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", AthleteVideoAlbumDetail = "+Records+", msg = "+msg+"]";
    }
}
