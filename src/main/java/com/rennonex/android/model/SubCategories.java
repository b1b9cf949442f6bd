package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a subcategory id and two titles, the same fields as ParseSearchSubCategory, with toString
 * as their only reader.
 */
public class SubCategories implements IModel,Serializable {
    private String Title2;

    private String PSubCategoryId,Title;

    @Override
    public String toString()
    {
        return "ClassPojo [Title2 = "+Title2+", PSubCategoryId = "+PSubCategoryId+", Title = "+Title+"]";
    }
}
