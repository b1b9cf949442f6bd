/*
 * Gives ApiCallbacks an activity, post body and listener and parses the reply into a LogoutParser
 * by way of GSON.toReader and a new Gson. The remaining hooks return null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LogoutParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class LogoutWebService extends ApiCallbacks {

    public LogoutWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Turns on the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply yields null; Gson errors on bad JSON are not caught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), LogoutParser.class);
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
