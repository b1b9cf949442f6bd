/*
 * Holds one content record with text in two versions, credit details, album and category ids, and
 * arrays of photos, PDFs, audio, video links, video files and subjects, each typed by a
 * NewParserGlobal_ class. Getters cover the text, credit, album and category fields and the photo,
 * PDF, audio and video-link arrays; Files, Subjects and the company, offer, registration and
 * contact fields have none.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Model for parsed global records.
 */
public class NewParserGlobal  implements IModel, Serializable{
	private String EntryDateTime;
	
	private NewParserGlobal_Pdf[] PDFs;
	
	/**
	 * IsArticleRead and RegisterFlag are strings, not booleans, and have no getters; toString is
	 * their only reader.
	 */
	private String IsArticleRead;
	
	private NewParserGlobal_Photos[] Photos;
	
	private String ArticleId;
	
	private String RegisterFlag;
	
	private NewParserGlobal_Audio[] Audio;
	
	private String Content;
	
	private String Title;
	
	private String CreditId;
	
	private String Title2;
	
	private String CreditCompany;
	
	private String CreditTitle;
	
	private String CreditURL;
	
	/**
	 * URLs holds video links typed NewParserGlobal_VideoURLs and Files holds video files; only
	 * URLs has a getter.
	 */
	private NewParserGlobal_VideoURLs[] URLs;
	
	private NewParserGlobal_VideoFileURLs[] Files;

	private String Content2;
	
	private String CategoryId;
	
	private String VAlbumId;
	
	private String PAlbumId;
	
	/**
	 * From here to Subjects, no field has a getter or appears in toString. ShowPostOption is an
	 * int here, where DateEvent keeps it as a String, and it defaults to 0 when unassigned.
	 */
	private int ShowPostOption;
	
	private String OfferId;
	
	private String CompanyId;

    private String CompanyRegisterInstructionMessage1;

    private String CompanyRegisterInstructionMessage2;
	
	private String CompanyRegisterOrderMessage;
	
	private String ShowPostOptionTitle;
	
	private String NCategoryId;
	
	private String Email;
	
	private String DepartmentId;
	
	private NewParserGlobal_Subjects[] Subjects;

    /**
     * Content2 and CategoryId have getters but are left out of toString.
     */
    public String getContent2() {
        return Content2;
    }

    public String getTitle2() {
        return Title2;
    }
	
    public NewParserGlobal_VideoURLs[] getURLs() {
        return URLs;
    }

    public NewParserGlobal_Pdf[] getPDFs() {
        return PDFs;
    }

    public NewParserGlobal_Photos[] getPhotos() {
        return Photos;
    }
	
	
    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public String getArticleId() {
        return ArticleId;
    }
	
    public NewParserGlobal_Audio[] getAudio() {
        return Audio;
    }

    public String getContent() {
        return Content;
    }

    public String getTitle() {
        return Title;
    }
	
    public String getCategoryId() {
        return CategoryId;
    }

    public String getCreditId() {
        return CreditId;
    }
	
    public String getCreditTitle() {
        return CreditTitle;
    }

    public String getCreditCompany() {
        return CreditCompany;
    }

    public String getCreditURL() {
        return CreditURL;
    }

    public String getVAlbumId() {
        return VAlbumId;
    }

    public String getPAlbumId() {
        return PAlbumId;
    }
	
    @Override
	public String toString(){
		// Prints the array fields as references, labels URLs as URLS, and leaves out Content2,
		// CategoryId and every field from ShowPostOption on.
		return "ClassPojo [IsArticleRead = "+IsArticleRead+", PDFs = "+PDFs+", Photos = "+Photos+", EntryDateTime = "+EntryDateTime+", ArticleId = "+ArticleId+", RegisterFlag = "+RegisterFlag+", Audio = "+Audio+", Content = "+Content+", Title = "+Title+", Title2 = "+Title2+", URLS = "+URLs+", Files = "+Files+", CreditId = "+CreditId+", CreditTitle = "+CreditTitle+", CreditCompany = "+CreditCompany+", CreditURL = "+CreditURL+", PAlbumId = "+PAlbumId+", VAlbumId = "+VAlbumId+"]";
	}
}
