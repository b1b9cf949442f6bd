/*
 * Holds one message: CMessageId, CustomerId, ProfileId, EntryDateTime, Content and four separate
 * FileRecords arrays, FileRecords and FileRecords1 to FileRecords3. Each array has its own getter
 * and stays null unless assigned, so a reader checks each one before use.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class MessageRecords  implements IModel, Serializable{
	
	private FileRecords[] FileRecords3;
	
	private String EntryDateTime;
	
	private FileRecords[] FileRecords2;
	
	private FileRecords[] FileRecords1;
	
	private String CustomerId;
	
	/**
	 * CMessageId has no getter, so toString is its only reader.
	 */
	private String CMessageId;
	
	private String ProfileId;
	
	private FileRecords[] FileRecords;
	
	private String Content;

    public FileRecords[] getFileRecords3() {
        return FileRecords3;
    }

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public FileRecords[] getFileRecords2() {
        return FileRecords2;
    }

    public FileRecords[] getFileRecords1() {
        return FileRecords1;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public FileRecords[] getFileRecords() {
        return FileRecords;
    }

    public String getContent() {
        return Content;
    }

    @Override
	public String toString(){
		// All four arrays print under the same label, FileRecords, and as references, so the
		// output cannot tell them apart.
		return "ClassPojo [FileRecords = "+FileRecords3+", EntryDateTime = "+EntryDateTime+", FileRecords = "+FileRecords2+", FileRecords = "+FileRecords1+", CustomerId = "+CustomerId+", CMessageId = "+CMessageId+", ProfileId = "+ProfileId+", FileRecords = "+FileRecords+", Content = "+Content+"]";
	}
}
