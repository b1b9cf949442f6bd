/*
 * Holds one subject as SubjectId with two texts, Subject and Subject2; with no getters, only
 * toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Subject model for parsed global records.
 */
public class NewParserGlobal_Subjects  implements IModel, Serializable{
	
	private String SubjectId;
	
	private String Subject2;
	
	private String Subject;
	
	 
	@Override
	public String toString(){
		return "ClassPojo [SubjectId = "+SubjectId+", Subject2 = "+Subject2+", Subject = "+Subject+"]";
	}
}
