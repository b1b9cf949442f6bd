/*
 * Keeps one lost-and-found entry as twelve strings prefixed lf_, covering name, email, phone,
 * country, message, date, ip, customer id and QR id, image and code. The class has no getters, so
 * toString is the only reader.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class LostNFoundItem  implements IModel , Serializable{
	private String lf_country;
	
	private String lf_fname;
	
	private String lf_ip;
	
	private String lf_custid;
	
	private String lf_qrid;
	
	private String lf_qrimage;
	
	private String lf_msg;
	
	private String lf_id;
	
	private String lf_date;
	
	private String lf_email;
	
	private String lf_phone;
	
	private String lf_qrcode;

    @Override
	public String toString(){
		// Prints the fields in a different order from their declaration.
		return "ClassPojo [lf_email = "+lf_email+", lf_phone = "+lf_phone+", lf_qrcode = "+lf_qrcode+", lf_fname = "+lf_fname+", lf_date = "+lf_date+", lf_ip = "+lf_ip+", lf_custid = "+lf_custid+", lf_qrid = "+lf_qrid+", lf_qrimage = "+lf_qrimage+", lf_msg = "+lf_msg+", lf_id = "+lf_id+", lf_country = "+lf_country+"]";
	}
}
