package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a boolean status, an array of NoccGameYears and a message. toString prints the array as a
 * reference, not as the individual years.
 */
public class NoccGameYearsParser implements IModel, Serializable {
	private boolean Status;

	private NoccGameYears[] Records;

	private String msg;

	@Override
	public String toString() {
		return "ClassPojo [Status = " + Status + ", NoccGameYears = " + Records
				+ ", msg = " + msg + "]";
	}
}
