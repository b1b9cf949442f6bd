package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a service branch id and title as strings. toString prints the id under the label SubCatId.
 */
public class ParseSearchServiceType  implements IModel,Serializable {
    private String ServiceBranchId;

    private String Title;

    @Override
    public String toString()
    {
        return "ClassPojo [SubCatId = "+ServiceBranchId+", Title = "+Title+"]";
    }
}
