package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds an area id and name with getters for both. Two more fields, area_id and area_title, exist
 * alongside them.
 */
public class ParseSearchArea implements IModel,Serializable {
    private String AreaId;

    private String Area;

    /**
     * area_id and area_title have no getters, and toString leaves them out, so neither is ever
     * read here.
     */
    private String area_id;

    private String area_title;

    public String getAreaId ()
    {
        return AreaId;
    }

    public String getArea ()
    {
        return Area;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [AreaId = "+AreaId+", Area = "+Area+"]";
    }
}
