/*
 * Holds one coach profile as twenty-one String fields: ids, two pairs of name fields, category
 * texts, qualification, nationality, contact and social links, image, status and result and msg.
 * toString is its only method and lists all of them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Coaches  implements IModel,Serializable {
    private String result;

    private String coach_id;

    private String coach_desc;

    /**
     * surname and firstname sit beside lname and fname; nothing here links the two pairs, so each
     * must be filled separately.
     */
    private String surname;

    private String firstname;

    private String coach_cat;

    private String lname;

    private String status;

    private String image;

    private String msg;

    private String category;

    private String twitter;

    private String qualification;

    private String nationality;

    private String email;

    private String age;

    private String dob;

    private String facebook;

    private String gender;

    private String youtube;

    private String fname;

    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", coach_id = "+coach_id+", coach_desc = "+coach_desc+", surname = "+surname+", firstname = "+firstname+", coach_cat = "+coach_cat+", lname = "+lname+", status = "+status+", image = "+image+", msg = "+msg+", twitter = "+twitter+", category = "+category+", qualification = "+qualification+", nationality = "+nationality+", email = "+email+", age = "+age+", dob = "+dob+", facebook = "+facebook+", youtube = "+youtube+", gender = "+gender+", fname = "+fname+"]";
    }
}
