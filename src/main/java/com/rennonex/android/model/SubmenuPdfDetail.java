/*
 * Describes one PDF album entry: its title, album id, credit details and an array of
 * NewParserGlobal_Pdf files, all read through plain getters. Nothing in the class assigns a field.
 * Every value therefore stays null until something outside the class fills it, such as reflection
 * or Java deserialization.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuPdfDetail implements IModel, Serializable {
    private String CreditTitle;

    /**
     * EntryDateTime has no getter and is read only by toString.
     */
    private String EntryDateTime;

    private NewParserGlobal_Pdf[] Files;

    private String FAlbumId;

    private String CreditCompany;

    private String CreditId;

    private String CreditURL;

    private String Title;

    public String getCreditTitle ()
    {
        return CreditTitle;
    }

    public NewParserGlobal_Pdf[] getFiles ()
    {
        return Files;
    }

    public String getFAlbumId ()
    {
        return FAlbumId;
    }

    public String getCreditCompany ()
    {
        return CreditCompany;
    }

    public String getCreditId ()
    {
        return CreditId;
    }

    public String getCreditURL ()
    {
        return CreditURL;
    }

    public String getTitle ()
    {
        return Title;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [CreditTitle = "+CreditTitle+", EntryDateTime = "+EntryDateTime+", Files = "+Files+", FAlbumId = "+FAlbumId+", CreditCompany = "+CreditCompany+", CreditId = "+CreditId+", CreditURL = "+CreditURL+", Title = "+Title+"]";
    }
}
