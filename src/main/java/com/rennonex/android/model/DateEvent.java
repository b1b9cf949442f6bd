/*
 * Describes one dated event: title, content, start and end dates, coordinates and credit details,
 * plus an array of NewParserGlobal_Photos, the same photo type the global article model uses. Only
 * eight of the fifteen fields have getters; the others, such as EndDate and Latitude, are read
 * only by toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class DateEvent  implements IModel, Serializable{

	private String EntryDateTime;
	
	private String CreditTitle;
	
	private String ShowPostOptionTitle;
	
	private String EventId;
	
	private String ShowPostOption;
	
	private String Title;
	
	private NewParserGlobal_Photos[] Photos;
	
	private String EndDate;
	
	private String StartDate;
	
	private String CreditCompany;
	
	/**
	 * Latitude and Longitude are stored as text, so numeric use needs parsing first.
	 */
	private String Latitude;
	
	private String Longitude;
	
	private String Content;
	
	private String CreditId;
	
	private String CreditURL;

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public String getCreditTitle() {
        return CreditTitle;
    }

    public String getEventId() {
        return EventId;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen through this event too.
     */
    public NewParserGlobal_Photos[] getPhotos() {
        return Photos;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getContent() {
        return Content;
    }

    public String getCreditURL() {
        return CreditURL;
    }

    @Override
	public String toString(){
		// Photos prints as the array's type and hash code, not its elements, because arrays
		// inherit Object.toString.
		return "ClassPojo [EntryDateTime = "+EntryDateTime+", CreditTitle = "+CreditTitle+", ShowPostOptionTitle = "+ShowPostOptionTitle+", EventId = "+EventId+", ShowPostOption = "+ShowPostOption+", Title = "+Title+", Photos = "+Photos+", EndDate = "+EndDate+", StartDate = "+StartDate+", CreditCompany = "+CreditCompany+", Latitude = "+Latitude+", Longitude = "+Longitude+", Content = "+Content+", CreditId = "+CreditId+", CreditURL = "+CreditURL+"]";
	}
}
