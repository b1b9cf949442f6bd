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
public class LoginWebService extends ApiCallbacks {

    /**
     * Login with a prepared request body. The progress indicator is enabled.
     */
    public LoginWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        setShowProgress(true);
    }

    /**
     * Login with url-encoded form data posted to path. It is marked as a credentials request so the base class
     * builds the call differently from the body-based constructor.
     */
    public LoginWebService(Activity activity, String path, String postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, path, postData, apiCallBack);
        setShowProgress(true);
        setCredentialsRequest(true);
    }

    @Override
    public IModel parse(String response) {
        // A null response gives a null model for both constructors.
        if (response == null) {
            return null;
        } else {
            // Both constructors parse the reply into the same LoginInfoParser type.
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
