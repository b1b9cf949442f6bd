package com.rennonex.android.model;

/**
 * Holds two titles and a report category id as read-only strings behind getters. Unlike most
 * classes here, it implements neither IModel nor Serializable.
 */
public class ParseReportProfile {
    private  String Title;
    private  String Title2;
    private String RCategoryId;

    public String getTitle2() {
        return Title2;
    }

    public String getTitle() {
        return Title;
    }

    public String getRCategoryId() {
        return RCategoryId;
    }

    @Override
    public String toString() {
        return "ClassPojo [Title = " + Title + ",Title2 = " + Title2 + ", RCategoryId = " + RCategoryId + "]";
    }
}
