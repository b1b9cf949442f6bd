/*
 * Holds the same three fields as BannerListing, a text status, a BannerItem array and a msg, but
 * without any getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class BannerParser implements IModel,Serializable {   
    private String Status;

    private BannerItem[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", BannerItem = "+Records+", msg = "+msg+"]";
    }
    
}
