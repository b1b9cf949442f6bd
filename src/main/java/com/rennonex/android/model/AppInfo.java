/*
 * Carries a support title and a support photo value as read-only text: both have getters but no
 * setters, so nothing in the class changes them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class AppInfo  implements IModel,Serializable { 

    private String AppSupportTitle;

    private String AppSupportPhoto;

    public String getAppSupportTitle(){
        return AppSupportTitle;
        } 

    public String getAppSupportPhoto(){
        return AppSupportPhoto;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [AppSupportTitle = "+AppSupportTitle+", AppSupportPhoto = "+AppSupportPhoto+"]";
    }
}
