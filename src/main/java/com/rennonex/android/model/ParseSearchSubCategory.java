package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a subcategory id and two titles, with getters for the id and Title.
 */
public class ParseSearchSubCategory implements IModel,Serializable {
    private String PSubCategoryId;

    /**
     * Title2 has no getter; it is read only in toString.
     */
    private String Title,Title2;

    public String getPSubCategoryId ()
    {
        return PSubCategoryId;
    }

    public String getTitle ()
    {
        return Title;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Title2 = "+Title2+", PSubCategoryId = "+PSubCategoryId+", Title = "+Title+"]";
    }

}
