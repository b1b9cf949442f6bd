/*
 * Wraps a Status flag, msg and a Lodgement array; like Lodgement, it has no getters.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class MyLodgementParser  implements IModel, Serializable{
	
	private boolean Status;
	
	private Lodgement[] Records;
	
	private String msg;

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", Lodgement = "+Records+", msg = "+msg+"]";
	}
}
