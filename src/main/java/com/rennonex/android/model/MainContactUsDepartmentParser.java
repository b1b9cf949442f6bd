/*
 * Wraps a Status string and a MainContactUsDepartment array; only the records are exposed, through
 * getRecords.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class MainContactUsDepartmentParser  implements IModel, Serializable{
	private String Status;
	
	private MainContactUsDepartment[] Records;
	
	public MainContactUsDepartment[] getRecords() {
		return Records;
	}

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", Records = "+Records+"]";
	}
}
