/*
 * Wraps a ParseSearchSubject array with a status flag; only the array has a getter, which hands
 * out the stored array itself.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ConversationSubjectParser  implements IModel,Serializable { 

    private boolean Status;

    private ParseSearchSubject[] Records;

    public ParseSearchSubject[] getRecords(){
        return Records;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", ParseSearchSubject = "+Records+"]";
    }
}
