/*
 * Holds an id, a name and a result string; with no getters, only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class NameTitle  implements IModel, Serializable{
	
	private String result;
	
	private String id;
	
	private String name;
	
	@Override
	public String toString(){
		return "ClassPojo [id = "+id+", result = "+result+", name = "+name+"]";
	}
}
