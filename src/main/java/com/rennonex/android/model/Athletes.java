/*
 * Holds one athlete profile as twenty-one String fields, covering ids, name parts, weight, height,
 * age, dob, contact and social links, image, qrcode and result and msg texts, with toString as its
 * only method.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Athletes  implements IModel,Serializable {

    private String result;

    private String url;

    private String desc;

    private String qrcode;

    private String athlete_id;

    private String lname;

    private String weight;

    private String status;

    private String image;

    private String msg;

    private String category;

    private String twitter;

    private String height;

    private String email;

    private String age;

    private String dob;

    private String facebook;

    private String gender;

    private String youtube;

    private String fname;

    private String sname;

    @Override
    public String toString()
    {
        // Lists twenty fields in an order that differs from the declaration order; sname is not
        // among them.
        return "ClassPojo [result = "+result+", url = "+url+", desc = "+desc+", qrcode = "+qrcode+", athlete_id = "+athlete_id+", lname = "+lname+", weight = "+weight+", status = "+status+", image = "+image+", msg = "+msg+", twitter = "+twitter+", category = "+category+", height = "+height+", email = "+email+", age = "+age+", dob = "+dob+", facebook = "+facebook+", youtube = "+youtube+", gender = "+gender+", fname = "+fname+"]";
    }
}
