/*
 * Model for a QR validation reply: a status flag, an owner detail record and a message,
 * serializable and printable through toString.
 */
package com.rennonex.android.controller;

import com.rennonex.android.model.IModel;
import com.rennonex.android.model.ValidQrOwnerDetail;

import java.io.Serializable;

public class ValidateCodeParser implements IModel, Serializable{

    private boolean Status;

    private ValidQrOwnerDetail Records;

    private String msg;

    @Override
    public String toString()
    {
        // The label reads ValidQrOwnerDetail although the field is named Records.
        return "ClassPojo [Status = "+Status+", ValidQrOwnerDetail = "+Records+", msg = "+msg+"]";
    }
}
