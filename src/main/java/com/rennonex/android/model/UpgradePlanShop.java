/*
 * Holds one shop's company name, address, phone number and coordinates. Latitude and longitude are
 * kept as strings, so any numeric use needs parsing, and nothing but toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class UpgradePlanShop implements IModel, Serializable {

    private String address;

    private String company_name;

    private String longitude;

    private String latitude;

    private String telephone;

    @Override
    public String toString()
    {
        return "ClassPojo [address = "+address+", company_name = "+company_name+", longitude = "+longitude+", latitude = "+latitude+", telephone = "+telephone+"]";
    }
}
