/*
 * Wraps a status and an array of Records objects. The field and its element type share the name
 * Records, which Java permits.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class TranslateWordList implements IModel, Serializable {

    private Records[] Records;

    private String Status;

    public Records[] getRecords ()
    {
        return Records;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", Records = "+Records+"]";
    }
}
