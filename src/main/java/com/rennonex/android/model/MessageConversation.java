/*
 * Holds one message conversation: its id, code, status and subject, the customer's and profile's
 * names and photo file names, and a MessageRecords array with the messages.
 * MessageConversationParser carries an array of these and MessageConversationSpecificParser
 * carries one.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/*
 * Model for Message conversation list.
 */
public class MessageConversation  implements IModel, Serializable{
	
	/**
	 * EntryDateTime and several photo fields have no getters and show only in toString.
	 */
	private String EntryDateTime;
	
	private String CustomerFirstName;
	
	private String ProfileFileName;
	
	private String AppSupportPhoto;
	
	private String Subject;
	
	private String ProfileThumbFileName;
	
	/**
	 * ProfileId and ConversationId are the only fields with setters, so they are the only ones a
	 * caller can change through methods.
	 */
	private String ProfileId;
	
	private MessageRecords[] MessageRecords;
	
	/**
	 * Status and its title are separate strings, and the getters return each one as stored, with
	 * no conversion.
	 */
	private String ConversationStatusTitle;
	
	private String CustomerPhoto;
	
	private String ConversationStatus;
	
	private String ConversationId;
	
	/**
	 * AppSupportTitle and CustomerId have no getter, so toString is their only reader.
	 */
	private String AppSupportTitle;
	
	private String ConversationCode;
	
	private String CustomerId;
	
	private String CustomerLastName;
	
	private String CustomerPhotoThumbFileName;
	
	private String CSubjectId;
	
	private String ProfileTitle;

    public String getCustomerFirstName() {
        return CustomerFirstName;
    }

    public String getProfileThumbFileName() {
        return ProfileThumbFileName;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String ProfileId) {
        this.ProfileId = ProfileId;
    }

    /**
     * Returns the stored array itself, so edits to its entries change this conversation as well.
     */
    public MessageRecords[] getMessageRecords() {
        return MessageRecords;
    }

    public String getConversationStatusTitle() {
        return ConversationStatusTitle;
    }

    public String getConversationStatus() {
        return ConversationStatus;
    }

    public String getConversationId() {
        return ConversationId;
    }

    public void setConversationId(String ConversationId) {
        this.ConversationId = ConversationId;
    }

    public String getConversationCode() {
        return ConversationCode;
    }

    public String getCustomerLastName() {
        return CustomerLastName;
    }

    public String getCustomerPhotoThumbFileName() {
        return CustomerPhotoThumbFileName;
    }

    public String getCSubjectId() {
        return CSubjectId;
    }

    public String getProfileTitle() {
        return ProfileTitle;
    }

    public String getSubject() {
        return Subject;
    }

    @Override
	public String toString(){
		// Prints all twenty fields, with MessageRecords shown as an array reference rather than as
		// its messages.
		return "ClassPojo [EntryDateTime = "+EntryDateTime+", CustomerFirstName = "+CustomerFirstName+", ProfileFileName = "+ProfileFileName+", AppSupportPhoto = "+AppSupportPhoto+", Subject = "+Subject+", ProfileThumbFileName = "+ProfileThumbFileName+", ProfileId = "+ProfileId+", MessageRecords = "+MessageRecords+", ConversationStatusTitle = "+ConversationStatusTitle+", CustomerPhoto = "+CustomerPhoto+", ConversationStatus = "+ConversationStatus+", ConversationId = "+ConversationId+", AppSupportTitle = "+AppSupportTitle+", ConversationCode = "+ConversationCode+", CustomerId = "+CustomerId+", CustomerLastName = "+CustomerLastName+", CustomerPhotoThumbFileName = "+CustomerPhotoThumbFileName+", CSubjectId = "+CSubjectId+", ProfileTitle = "+ProfileTitle+", ProfileHeader = "+ProfileHeader+"]";
	}
	
	/**
	 * Declared after toString, but still an ordinary field; a method can read a field declared
	 * later in the class.
	 */
	private String ProfileHeader;
}
