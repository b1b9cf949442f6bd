package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds the id, result, name and message of one sports category as strings. No accessor exists, so
 * toString is the only way these values are read.
 */
public class NoccSportsCategory implements IModel, Serializable {

	private String cat_id;

	private String result;

	private String category;

	private String msg;

	@Override
	public String toString() {
		return "ClassPojo [cat_id = " + cat_id + ", result = " + result
				+ ", category = " + category + ", msg = " + msg + "]";
	}
}
