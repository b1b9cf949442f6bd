/*
 * Holds one credit entry made of an id, title, company and URL, and unlike most models here it has
 * a setter for each field, so code can build or edit an entry directly.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CreditDetail  implements IModel,Serializable { 

    private String CreditId;

    private String CreditTitle;

    private String CreditCompany;

    private String CreditURL;

    public String getCreditId() {
        return CreditId;
    }

    /**
     * Each setter stores the given reference without checks, so null or empty values pass through
     * unchanged, and toString prints null for any field left unset.
     */
    public void setCreditId(String creditId) {
        this.CreditId = creditId;
    }

    public String getCreditTitle() {
        return CreditTitle;
    }

    public void setCreditTitle(String creditTitle) {
        this.CreditTitle = creditTitle;
    }

    public String getCreditCompany() {
        return CreditCompany;
    }

    public void setCreditCompany(String creditCompany) {
        this.CreditCompany = creditCompany;
    }

    public String getCreditURL() {
        return CreditURL;
    }

    public void setCreditURL(String creditURL) {
        this.CreditURL = creditURL;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [ CreditId = "+CreditId+", CreditTitle = "+CreditTitle+", CreditCompany = "+CreditCompany+", CreditURL = "+CreditURL+"]";
    }
}
