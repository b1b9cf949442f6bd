/*
 * Passes an activity, post body and listener to ApiCallbacks; parse reads the reply through
 * GSON.toReader into a CommentsListParser with a new Gson instance. The observable, cancel, retry
 * and priority hooks return null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.CommentsListParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class GetItemCommentsListWebService extends ApiCallbacks {

    public GetItemCommentsListWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Turns on the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // Null in, null out; a reply that is not valid JSON makes Gson throw, and nothing here
        // catches it.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), CommentsListParser.class);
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
