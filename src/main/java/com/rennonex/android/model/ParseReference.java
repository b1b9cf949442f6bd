package com.rennonex.android.model;

/**
 * Holds a title and a reference id as strings. Only toString reads them, and the class implements
 * neither IModel nor Serializable.
 */
public class ParseReference {
    private String Title;

    private String ReferenceId;

    @Override
    public String toString() {
        return "ClassPojo [Title = " + Title + ", ReferenceId = " + ReferenceId
                + "]";
    }
}
