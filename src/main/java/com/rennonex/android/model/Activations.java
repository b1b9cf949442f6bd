/*
 * Holds eight text fields of one lodge record, all null until filled from outside, and exposes
 * them only through toString, which lists each as name = value.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Activations  implements IModel,Serializable { 

    private String lodge_type;
    private  String lodge_transection_id;

    private  String lodge_date;
    private  String lodge_ip;
    private  String lodge_in;
    private  String lodge_out;
    private  String lodge_desc;
    private  String lodge_balance;

    @Override
    public String toString()
    {
        // Any field never set prints as the word null.
        return "ClassPojo [lodge_type = "+lodge_type+", lodge_transection_id = "+lodge_transection_id+", lodge_date = "+lodge_date+", lodge_ip = "+lodge_ip+", lodge_in = "+lodge_in+", lodge_out = "+lodge_out+", lodge_desc = "+lodge_desc+", lodge_balance = "+lodge_balance+"]";
    }
}
