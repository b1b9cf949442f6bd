/*
 * Holds one video_url of a video album detail list with result and msg texts; only toString reads
 * them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteVideoAlbumDetail  implements IModel,Serializable { 

    private String video_url;

    private String result;


    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", video_url = "+video_url+", msg = "+msg+"]";
    }
}
