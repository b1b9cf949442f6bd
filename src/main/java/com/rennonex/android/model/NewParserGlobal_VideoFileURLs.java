package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Video file model for parsed global records.
 */
public class NewParserGlobal_VideoFileURLs implements Serializable {
	
	/**
	 * Does not implement IModel, so it is left out of anything that handles only IModel types.
	 */
	private String FileName;
	
	private String FileId;
	
	private String Title;
	
	private String Title2;

    public String getTitle2() {
        return Title2;
    }

    /** Return record FileName */
    public String getFileName() {
        return FileName;
    }

    /** Set record FileName */
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    /** Return record FileId */
    public String getFileId() {
        return FileId;
    }

    /** Set record FileId */
    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    /** Return record Title */
    public String getTitle() {
        return Title;
    }

    /** Set record Title */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    @Override
	public String toString(){
		return "ClassPojo [FileName = "+FileName+", FileId = "+FileId+", Title = "+Title+", Title2 = "+Title2+"]";
	}
}
