/*
 * Carries a LanguageId with two title strings, Title and Title2, each read through a plain getter;
 * LanguageListParser hands out arrays of these as its records.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * One language entry.
 */
public class Languege  implements IModel , Serializable{
	private String Title2;
	
	private String LanguageId;
	
	private String Title;

	public String getTitle2() {
		return Title2;
	}

	public String getLanguageId() {
		return LanguageId;
	}

	public String getTitle() {
		return Title;
	}
	
	@Override
	public String toString(){
		return "ClassPojo [Title2 = "+Title2+", LanguageId = "+LanguageId+", Title = "+Title+"]";
	}
}
