package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a boolean status, an array of NoccGamesNames and a message. toString shows the array as a
 * reference rather than its elements.
 */
public class NoccGamesNamesParser implements IModel, Serializable {
	private boolean Status;

	private NoccGamesNames[] Records;

	private String msg;

	@Override
	public String toString() {
		return "ClassPojo [Status = " + Status + ", NoccGamesNames = "
				+ Records + ", msg = " + msg + "]";
	}
}
