/*
 * Wraps a Status string and a Languege array; only the records have a getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class LanguageListParser  implements IModel, Serializable{
	
	private String Status;
	
	private Languege[] Records;

    public Languege[] getRecords() {
        return Records;
    }

    @Override
	public String toString(){
		// The Records array is printed under the label Languege.
		return "ClassPojo [Status = "+Status+", Languege = "+Records+"]";
	}
}
