/*
 * Wraps a Coaches array with a status flag and msg; none of the three has a getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CoachesParser  implements IModel,Serializable {

    private boolean Status;

    private Coaches[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", Coaches = "+Records+", msg = "+msg+"]";
    }
}
