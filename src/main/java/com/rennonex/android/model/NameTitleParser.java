/*
 * Wraps a Status string, msg and a NameTitle array; toString labels the array NameTitle.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class NameTitleParser  implements IModel, Serializable{
	private String Status;
	
	private NameTitle[] Records;
	
	 private String msg;


    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", NameTitle = "+Records+", msg = "+msg+"]";
	}
}
