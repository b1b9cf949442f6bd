/*
 * Hands an activity, post body and listener to ApiCallbacks; parse turns the reply into a
 * MainContactUsDepartmentParser using GSON.toReader and a new Gson. Observable, cancel, retry and
 * priority hooks return null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MainContactUsDepartmentParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class MainContactUsDepartmentWebService extends ApiCallbacks {

    public MainContactUsDepartmentWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Switches the base class's show-progress option on.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // Null gives null; a malformed reply makes Gson throw out of this method.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), MainContactUsDepartmentParser.class);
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
