package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a city id and name with getters for both. The fields city_id and city_title sit alongside
 * them.
 */
public class ParseSearchCity implements IModel,Serializable {
    private String CityId;

    private String City;

    /**
     * city_id and city_title have no getters, and toString leaves them out.
     */
    private String city_id;

    private String city_title;

    public String getCityId ()
    {
        return CityId;
    }

    public String getCity ()
    {
        return City;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [CityId = "+CityId+", City = "+City+"]";
    }

}
