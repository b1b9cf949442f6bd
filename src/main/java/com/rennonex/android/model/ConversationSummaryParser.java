/*
 * Wraps a ConversationSummary array with a status flag and a Message text, all three exposed by
 * getters; getRecords returns the stored array, so changing its elements changes this object's
 * contents.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ConversationSummaryParser  implements IModel,Serializable { 

    private ConversationSummary[] Records;

    private boolean Status;

    private String Message;

    public ConversationSummary[] getRecords(){
        return Records;
        } 

    public boolean getStatus(){
        return Status;
        } 

    public String getMessage(){
        return Message;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ConversationSummary = "+Records+", Message = "+Message+"]";
    }
}
