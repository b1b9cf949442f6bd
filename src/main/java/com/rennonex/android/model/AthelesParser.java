/*
 * Wraps an Athletes array with a status flag and msg; with no getters, only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AthelesParser implements IModel,Serializable {
    private Athletes[] Records;

    private boolean Status;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", Athletes = "+Records+", msg = "+msg+"]";
    }
}
