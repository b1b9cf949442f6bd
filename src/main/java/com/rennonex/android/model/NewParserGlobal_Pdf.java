package com.rennonex.android.model;

import java.io.Serializable;

/**
 * PDF file model for parsed global records.
 */
public class NewParserGlobal_Pdf  implements IModel, Serializable{
	
	/**
	 * Title2 has a getter but no setter.
	 */
	private String FileName;
	
	private String Title2;
	
	private String Title;
	
	private String FileId;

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
		// Title2 is left out of this output.
		return "ClassPojo [FileName = "+FileName+", Title = "+Title+", FileId = "+FileId+"]";
	}
}
