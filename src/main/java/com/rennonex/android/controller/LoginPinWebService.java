/*
 * Passes an activity, post body and listener to ApiCallbacks and reads each reply into a
 * LoginInfoParser through GSON.toReader and a new Gson, the same model type LoginWebService
 * produces. Its other overrides return null or zero, or are empty.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LoginInfoParser;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * <li>A class to handle login functionality</li>
 *
 */
public class LoginPinWebService extends ApiCallbacks {

    public LoginPinWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Sets the base class's show-progress option on.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // Returns null for a null reply; malformed JSON surfaces as Gson's exception.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), LoginInfoParser.class);
        }
    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public int getPriority() {
        return 0;
    }
}
