/*
 * Describes one album entry by id, name, noofimage and image, plus result and msg texts; all are
 * Strings without accessors, so only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteAlbum  implements IModel,Serializable { 

    private String image;

    private String result;
    private String album_id;
    private String album_name;
    private String noofimage;
    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [album_id = "+album_id+", result = "+result+", noofimage = "+noofimage+", image = "+image+", album_name = "+album_name+", msg = "+msg+"]";
    }
}
