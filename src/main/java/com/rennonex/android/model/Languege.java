package com.rennonex.android.model;

import java.io.Serializable;

/**
 * One language entry; no getters, so the fields are only read through toString.
 */
public class Languege  implements IModel , Serializable{
	private String Title2;
	
	private String LanguageId;
	
	private String Title;
	
	@Override
	public String toString(){
		return "ClassPojo [Title2 = "+Title2+", LanguageId = "+LanguageId+", Title = "+Title+"]";
	}
}
