package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Audio file model for parsed global records.
 */
public class NewParserGlobal_Audio implements IModel, Serializable{
	
	/**
	 * Unlike most models here, this one has setters, so its fields can change after parsing.
	 */
	private String FileName;
	
	private String Title;
	
	private String FileId;
	
	 /** Return record FileName */
    public String getFileName() {
        return FileName;
    }

    /** Set record FileName */
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    /** Return record Title */
    public String getTitle() {
        return Title;
    }

    /** Set record Title */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /** Return record FileId */
    public String getFileId() {
        return FileId;
    }

    /** Set record FileId */
    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

	@Override
	public String toString(){
		return "ClassPojo [FileName = "+FileName+", Title = "+Title+", FileId = "+FileId+"]";
	}
}
