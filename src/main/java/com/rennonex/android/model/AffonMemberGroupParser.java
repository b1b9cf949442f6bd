/*
 * Wraps a status flag, a ParseSearchMemberGroup array and a msg; only toString reads them, and it
 * prints the array's identity, not its elements.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AffonMemberGroupParser implements IModel,Serializable {

    private boolean Status;

    private ParseSearchMemberGroup[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ParseSearchMemberGroup = "+Records+", msg = "+msg+"]";
    }
}
