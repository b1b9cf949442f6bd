package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds country data under several field names: country_id, Country, CountryId, id and
 * country_title. Country and CountryId have both a getter and a setter, while country_id and id
 * can only be set.
 */
public class ParseSearchCountry implements IModel, Serializable {

    private String country_id;

    private String Country;

    private String CountryId;

    private String id;

    /**
     * country_title has neither a getter nor a setter.
     */
    private String country_title;

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String CountryId) {
        this.CountryId = CountryId;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Returns only the Country name, so wherever this object is turned into text only the name
        // shows; a Country that was never set becomes null.
        return Country;
    }
}
