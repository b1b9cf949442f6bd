/*
 * Wraps a Status flag and a LostNFoundItem array; only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class LostNFoundItemParser  implements IModel, Serializable{
	private LostNFoundItem[] Records;
	
	private boolean Status;

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", LostNFoundItem = "+Records+"]";
	}
}
