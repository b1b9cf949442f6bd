package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes a category: its id, two titles and an array of ParseSearchSubCategory children.
 * Getters expose the children, Title and PCategoryId.
 */
public class ParseSearchCategory implements IModel,Serializable {
    /**
     * Title2 has no getter; toString is its only reader.
     */
    private String  Title2;

    private ParseSearchSubCategory[]  SubCategories;

    private String Title;

    private String PCategoryId;

    public ParseSearchSubCategory[] getSubCategories ()
    {
        return SubCategories;
    }

    public String getTitle ()
    {
        return Title;
    }

    public String getPCategoryId ()
    {
        return PCategoryId;
    }

    @Override
    public String toString()
    {
        // SubCategories is an array, so the text shows its reference rather than the child
        // entries.
        return "ClassPojo [Title2 = "+Title2+", SubCategories = "+SubCategories+", Title = "+Title+", PCategoryId = "+PCategoryId+"]";
    }

}
