/*
 * Wraps a boolean status, a message and an array of UpgradePlanShop records; only toString reads
 * them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class UpgradePlanShopParse implements IModel, Serializable {
    private boolean Status;

    private UpgradePlanShop[] Records;

    private String msg;


    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", UpgradePlanShop = "+Records+", msg = "+msg+"]";
    }
}
