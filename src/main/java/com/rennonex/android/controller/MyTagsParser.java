/*
 * Serializable IModel holding a status flag, a message and an array of ValidQrOwnerDetail records,
 * with no accessors beyond toString.
 */
package com.rennonex.android.controller;

import com.rennonex.android.model.IModel;
import com.rennonex.android.model.ValidQrOwnerDetail;

import java.io.Serializable;

public class MyTagsParser implements IModel, Serializable{

	/**
	 * A default Gson fills these private fields by exact name, so JSON keys must read Status, msg
	 * and Records.
	 */
	private boolean Status;
	private String msg;
	private ValidQrOwnerDetail[] Records;

	@Override
	public String toString() {
		return "ClassPojo [Status = "+Status+", ValidQrOwnerDetail = "+Records+", msg = "+msg+"]";
	}

}
