/*
 * Maps a common messages reply to a CommonMessage model by passing the full text to Gson through
 * GSON.toReader. The constructor hands the activity, request body and listener to ApiCallbacks
 * before it enables retry.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.CommonMessage;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class CommonMessagesWebService extends ApiCallbacks {

    public CommonMessagesWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        // Retry is enabled in ApiCallbacks, while getPriority here reports 0.
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        // A null reply returns a null model at once, so Gson never sees a null string.
        if (response == null)
            return null;

        Gson gson = new Gson();
           return gson.fromJson(GSON.toReader(response), CommonMessage.class);
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public Observable getObservable() {
        return null;
    }

    /**
     * Always 0 here, whatever the request.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}
