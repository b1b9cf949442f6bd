package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a subject text and its CSubjectId, each read through a getter; toString prints both.
 */
public class ParseSearchSubject implements IModel,Serializable {
    private String Subject;
    private String CSubjectId;

    public String getSubject() {
        return Subject;
    }

    public String getCSubjectId() {
        return CSubjectId;
    }

    @Override
    public String toString() {
        return "ClassPojo [Subject = " + Subject + ", CSubjectId = " + CSubjectId + "]";
    }
}
