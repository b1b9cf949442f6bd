/*
 * Holds one response string that a caller stores with setResponse and reads back unchanged with
 * getResponse.
 */
package com.rennonex.android.model;

public class NoParsing implements IModel {

	private String response;

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}

}
