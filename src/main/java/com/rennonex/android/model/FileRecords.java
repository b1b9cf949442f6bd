/*
 * Names one attached file by FileName, CMFileId and FileType; MessageRecords holds arrays of
 * these.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class FileRecords  implements IModel , Serializable{
	private String FileName;
	
	private String CMFileId;
	
	private String FileType;

    public String getFileName() {
        return FileName;
    }

    public String getCMFileId() {
        return CMFileId;
    }

    @Override
	public String toString(){
		// FileType has no getter and appears only here.
		return "ClassPojo [FileName = "+FileName+", CMFileId = "+CMFileId+", FileType = "+FileType+"]";
	}
}
