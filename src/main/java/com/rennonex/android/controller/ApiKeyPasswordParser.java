/*
 * Holds the two values that Activity_Splash keeps in LocalizedStrings and saves as the api_key and
 * api_password preferences.
 */
package com.rennonex.android.controller;

import com.rennonex.android.model.IModel;

import java.io.Serializable;

/**
 * Reply of the portal's getkey: the key and password the other portal calls send.
 */
public class ApiKeyPasswordParser implements IModel, Serializable {

    private String api_key;

    private String api_pass;

    public String getApiKey() {
        return api_key;
    }

    public String getApiPassword() {
        return api_pass;
    }
}
