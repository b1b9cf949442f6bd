/*
 * Wraps a boolean status, a message and an array of UpgradePlan records, with no accessors beyond
 * toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class UpgradePlanParser implements IModel, Serializable {

    private boolean Status;

    private UpgradePlan[] Records;

    private String msg;

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", UpgradePlan = "+Records+", msg = "+msg+"]";
    }
}
