package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds three strings, result, gname_id and gname_title, with no accessors. toString is the only
 * place any of them is read.
 */
public class NoccGamesNames implements IModel, Serializable {
	private String result;

	private String gname_id;

	private String gname_title;

	@Override
	public String toString() {
		return "ClassPojo [result = " + result + ", gname_id = " + gname_id
				+ ", gname_title = " + gname_title + "]";
	}
}
