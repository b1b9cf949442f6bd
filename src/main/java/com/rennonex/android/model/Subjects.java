package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a subject id and two subject texts, each read through a getter; toString prints all three.
 */
public class Subjects implements IModel, Serializable {
    private String Subject2;

    private String Subject;

    private String SubjectId;

    public String getSubjectId() {
        return SubjectId;
    }

    public String getSubject2() {
        return Subject2;
    }

    public String getSubject() {
        return Subject;
    }

    @Override
    public String toString() {
        return "ClassPojo [SubjectId = " + SubjectId + ", Subject2 = " + Subject2 + ", Subject = " + Subject + "]";
    }

}
