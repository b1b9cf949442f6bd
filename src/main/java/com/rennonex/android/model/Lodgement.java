/*
 * Keeps one lodgement row as five strings, lodge_date, lodge_ip, lodge_in, lodge_desc and
 * lodge_balance, with no getters, so toString is its only reader.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Lodgement  implements IModel, Serializable{
	
	private String lodge_date;
	
	private String lodge_ip;
	
	private String lodge_in;
	
	private String lodge_desc;
	
	private String lodge_balance;

    @Override
	public String toString(){
		return "ClassPojo [lodge_date = "+lodge_date+", lodge_ip = "+lodge_ip+", lodge_in = "+lodge_in+", lodge_desc = "+lodge_desc+", lodge_balance = "+lodge_balance+"]";
	}
}
