/*
 * Reports a status flag and a total comment count; the count is kept as a String, so callers must
 * parse it before doing arithmetic.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ArticalCommentCount  implements IModel,Serializable { 

    private boolean Status;

    private String TotalComments;

    public boolean getStatus(){
        return Status;
        } 

    public String getTotalComments(){
        return TotalComments;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", TotalComments = "+TotalComments+"]";
    }
}
