/*
 * Wraps a list of CommentsRecords with a status flag and a TotalComments text; getters cover the
 * flag and the array, while the total is read only by toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CommentsListParser  implements IModel,Serializable { 

    private String TotalComments;

    private boolean Status;

    private CommentsRecords[] Records;

    public boolean getStatus(){
        return Status;
        } 

    public CommentsRecords[] getRecords(){
        return Records;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", CommentsRecords = "+Records+", TotalComments = "+TotalComments+"]";
    }
}
