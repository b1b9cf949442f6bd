/*
 * Holds three timing strings and a content string from a reply, printed only through toString.
 */
package com.rennonex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {
    /**
     * Gson's SerializedName maps the hyphenated JSON keys, which are not legal Java identifiers,
     * onto these underscore fields. The content field needs no mapping because its name already
     * matches.
     */
    @SerializedName("execution-start-time")
    private String execution_start_time;

    private String content;

    @SerializedName("execution-stop-time")
    private String execution_stop_time;

    @SerializedName("execution-time")
    private String execution_time;

    @Override
    public String toString()
    {
        return "ClassPojo [execution-start-time = "+execution_start_time+", execution-stop-time = "+execution_stop_time+", execution-time = "+execution_time+", content = "+content+"]";
    }
}
