package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Wraps a boolean status, a single GameMedals record and a message. toString is the only method
 * that reads them; Status prints as true or false.
 */
public class NoccGameMedalsParser implements IModel, Serializable {
	private boolean Status;

	private GameMedals Records;

	private String msg;

	@Override
	public String toString() {
		return "ClassPojo [Status = " + Status + ", GameMedals = " + Records
				+ ", msg = " + msg + "]";
	}
}
