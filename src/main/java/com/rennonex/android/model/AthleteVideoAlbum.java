/*
 * Mirrors AthleteAlbum for videos: album id and name, a noofvideo count kept as text, a video_url,
 * and result and msg; there are no accessors, only toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthleteVideoAlbum  implements IModel,Serializable { 

    private String video_url;

    private String result;
    private String album_id;

    private String noofvideo;

    private String album_name;
    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [album_id = "+album_id+", result = "+result+", noofvideo = "+noofvideo+", video_url = "+video_url+", album_name = "+album_name+", msg = "+msg+"]";
    }
}
