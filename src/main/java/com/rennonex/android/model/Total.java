/*
 * Holds a country's gold, silver, bronze and overall totals as strings. With no getters, toString
 * is the only place they surface.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Total implements IModel, Serializable {

    private String alltotal;

    private String totalgold;

    private String totalbronze;

    private String totalsilver;

    private String country;

    @Override
    public String toString()
    {
        return "ClassPojo [alltotal = "+alltotal+", totalgold = "+totalgold+", totalbronze = "+totalbronze+", totalsilver = "+totalsilver+", country = "+country+"]";
    }
}
