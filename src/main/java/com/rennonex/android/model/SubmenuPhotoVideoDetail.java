/*
 * Carries one media album entry that can mix photos, audio, PDFs, video links and video files,
 * each held as an array. It also has separate album id strings (PAlbumId, AAlbumId, FAlbumId,
 * VAlbumId), credit fields and a title. Callers read everything through getters, except Title2 and
 * EntryDateTime, which have none and show up only in toString. No code here assigns the fields, so
 * any array a getter returns may still be null and should be checked before iterating.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class SubmenuPhotoVideoDetail implements IModel, Serializable {

    private String Title2;

    private String EntryDateTime;

    /**
     * VideoType is returned as the raw string; no values are checked here.
     */
    private String VideoType;

    private NewParserGlobal_Photos[] Photos;

    private String CreditId;

    private String CreditTitle;

    private String CreditCompany;

    private String CreditURL;

    private String AAlbumId;

    private NewParserGlobal_Audio[] Audios;

    private String FAlbumId;

    private NewParserGlobal_Pdf[] Pdfs;

    private NewParserGlobal_VideoURLs[] URLs;

    private String Title;

    private String VAlbumId;

    private NewParserGlobal_VideoFileURLs[] Files;

    private String PAlbumId;

    public String getPAlbumId ()
    {
        return PAlbumId;
    }

    public String getVideoType ()
    {
        return VideoType;
    }

    public NewParserGlobal_VideoFileURLs[] getFiles ()
    {
        return Files;
    }

    public NewParserGlobal_VideoURLs[] getURLs ()
    {
        return URLs;
    }

    public String getTitle ()
    {
        return Title;
    }

    public String getVAlbumId ()
    {
        return VAlbumId;
    }

    public NewParserGlobal_Photos[] getPhotos ()
    {
        return Photos;
    }

    public String getCreditId ()
    {
        return CreditId;
    }

    public String getCreditTitle ()
    {
        return CreditTitle;
    }

    public String getCreditCompany ()
    {
        return CreditCompany;
    }

    public String getCreditURL ()
    {
        return CreditURL;
    }

    public String getAAlbumId ()
    {
        return AAlbumId;
    }

    public NewParserGlobal_Audio[] getAudios ()
    {
        return Audios;
    }

    public NewParserGlobal_Pdf[] getPdfs()
    {
        return Pdfs;
    }

    public String getFAlbumId ()
    {
        return FAlbumId;
    }

    @Override
    public String toString()
    {
        // toString covers most fields but leaves out PAlbumId and Files. Each array field is
        // concatenated as its default Object string, so element contents do not appear.
        return "ClassPojo [Title2 = "+Title2+", EntryDateTime = "+EntryDateTime+", VideoType = "+VideoType+", Photos = "+Photos+", CreditId = "+CreditId+", CreditTitle = "+CreditTitle+", CreditCompany = "+CreditCompany+", CreditURL = "+CreditURL+", AAlbumId = "+AAlbumId+", NewParserGlobal_Audio = "+Audios+", FAlbumId = "+FAlbumId+", NewParserGlobal_Pdf = "+Pdfs+", URLs = "+URLs+", Title = "+Title+", VAlbumId = "+VAlbumId+"]";
    }
}
