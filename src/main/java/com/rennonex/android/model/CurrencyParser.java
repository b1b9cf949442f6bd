/*
 * Wraps a CurrencyItem array with a text status and msg; only toString reads them, and it prints
 * the array's identity rather than its items.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CurrencyParser  implements IModel,Serializable { 

    private String Status;

    private CurrencyItem[] Records;

    private String msg;

    // No Getters

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", CurrencyItem = "+Records+", msg = "+msg+"]";
    }
}
