/*
 * Wraps a Status flag, msg and an Activations array; with no getters, only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class MyActivationParser  implements IModel, Serializable{
	
	private boolean Status;
	
	private Activations[] Records;
	
	private String msg;

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", Activations = "+Records+", msg = "+msg+"]";
	}
}
