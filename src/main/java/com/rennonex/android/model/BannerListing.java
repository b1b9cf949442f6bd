/*
 * Wraps a BannerItem array with a status and a msg kept as text; only the array has a getter, and
 * it returns the held array itself rather than a copy.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class BannerListing  implements IModel,Serializable { 

    private String Status;

    private BannerItem[] Records;

    private String msg;

    public BannerItem[] getRecords(){
        return Records;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", BannerItem = "+Records+", msg = "+msg+"]";
    }
}
