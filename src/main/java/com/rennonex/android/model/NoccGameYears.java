package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds two strings, result and gname_year, which no accessor exposes; toString is their only
 * reader.
 */
public class NoccGameYears implements IModel, Serializable {
	private String result;

	private String gname_year;

	@Override
	public String toString() {
		return "ClassPojo [result = " + result + ", gname_year = " + gname_year
				+ "]";
	}
}
