/*
 * Holds one image of an album detail list with result and msg texts; only toString reads these
 * fields.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteAlbumDetail implements IModel,Serializable {

    private String image;

    private String result;


    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", image = "+image+", msg = "+msg+"]";
    }
}
