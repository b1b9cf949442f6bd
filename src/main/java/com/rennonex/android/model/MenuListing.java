/*
 * Wraps a Status string and an array of Records, read through getRecords.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * @category Model
 * @package com/rennonex/android/model/MenuListing.java
 * */
public class MenuListing  implements IModel, Serializable{
	
	private com.rennonex.android.model.Records[] Records;
	
	private String Status;

    public com.rennonex.android.model.Records[] getRecords() {
        return Records;
    }

    @Override
	public String toString(){
		// Prints the array reference, not each record.
		return "ClassPojo [Status = "+Status+", Records = "+Records+"]";
	}
}
