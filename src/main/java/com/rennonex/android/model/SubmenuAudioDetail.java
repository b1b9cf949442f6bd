package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes an audio album: its id, title, entry time, credit fields and an array of
 * NewParserGlobal_Audio files. Getters cover every field except EntryDateTime, which toString
 * reads.
 */
public class SubmenuAudioDetail implements IModel,Serializable {
    private String CreditTitle;

    /**
     * EntryDateTime has no getter; toString is its only reader.
     */
    private String EntryDateTime;

    private NewParserGlobal_Audio[] Files;

    private String AAlbumId;

    private String CreditCompany;

    private String CreditId;

    private String CreditURL;

    private String Title;

    public String getCreditTitle() {
        return CreditTitle;
    }

    /**
     * Returns the stored Files array itself; it is null when no files were set.
     */
    public NewParserGlobal_Audio[] getFiles() {
        return Files;
    }

    public String getAAlbumId() {
        return AAlbumId;
    }

    public String getCreditCompany() {
        return CreditCompany;
    }

    public String getCreditId() {
        return CreditId;
    }

    public String getCreditURL() {
        return CreditURL;
    }

    public String getTitle() {
        return Title;
    }

    @Override
    public String toString()
    {
        // Files appears as an array reference rather than as the file entries.
        return "ClassPojo [CreditTitle = "+CreditTitle+", EntryDateTime = "+EntryDateTime+", Files = "+Files+", AAlbumId = "+AAlbumId+", CreditCompany = "+CreditCompany+", CreditId = "+CreditId+", CreditURL = "+CreditURL+", Title = "+Title+"]";
    }
}
