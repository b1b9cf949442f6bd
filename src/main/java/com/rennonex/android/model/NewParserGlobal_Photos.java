package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Photo model for parsed global records.
 */
public class NewParserGlobal_Photos  implements IModel , Serializable{
	
	/**
	 * Has a getter and setter for every field, so the object can be changed after parsing.
	 */
	private String OriginalThumbFileName;
	
	private String FileName;
	
	private String ThumbFileName;
	
	private String PhotoId;

    /** Return record OriginalThumbFileName */
    public String getOriginalThumbFileName() {
        return OriginalThumbFileName;
    }
    /** Set record OriginalThumbFileName */
    public void setOriginalThumbFileName(String OriginalThumbFileName) {
        this.OriginalThumbFileName = OriginalThumbFileName;
    }

    /** Return record FileName */
    public String getFileName() {
        return FileName;
    }
    /** Set record FileName */
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    /** Return record ThumbFileName */
    public String getThumbFileName() {
        return ThumbFileName;
    }
    /** Set record ThumbFileName */
    public void setThumbFileName(String ThumbFileName) {
        this.ThumbFileName = ThumbFileName;
    }

    /** Return record PhotoId */
    public String getPhotoId() {
        return PhotoId;
    }
    /** Set record PhotoId */
    public void setPhotoId(String PhotoId) {
        this.PhotoId = PhotoId;
    }

    @Override
	public String toString(){
		return "ClassPojo [OriginalThumbFileName = "+OriginalThumbFileName+", FileName = "+FileName+", ThumbFileName = "+ThumbFileName+", PhotoId = "+PhotoId+"]";
	}
}
