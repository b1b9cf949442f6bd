package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a status string, an array of NoccSportsCategory and a message; getRecords is the only
 * accessor.
 */
public class NoccSportsCategoryPasrser implements IModel, Serializable {

	private String Status;

	private NoccSportsCategory [] Records;

	private String msg;

	/**
	 * Returns the stored array itself rather than a copy, so changes made to its elements are seen
	 * through this object.
	 */
	public NoccSportsCategory [] getRecords() {
		return Records;
	}

	@Override
	public String toString() {
		return "ClassPojo [Status = " + Status + ", NoccSportsCategory = "
				+ Records + ", msg = " + msg + "]";
	}

}
