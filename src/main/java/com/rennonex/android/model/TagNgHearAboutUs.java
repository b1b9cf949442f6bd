/*
 * Holds a status, a message and an array of TagNgHearAboutUsItem records. No getters exist, so the
 * contents are reachable only through toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class TagNgHearAboutUs implements IModel, Serializable {

    private String Status;

    private TagNgHearAboutUsItem[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", TagNgHearAboutUsItem = "+Records+", msg = "+msg+"]";
    }
}
