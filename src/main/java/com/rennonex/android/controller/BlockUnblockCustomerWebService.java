/*
 * Wraps a block or unblock reply in a NoParsing model that holds the raw text, so callers read the
 * server's answer as a string instead of a decoded object. Construction forwards the activity,
 * request body and listener to ApiCallbacks and turns retry on.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

public class BlockUnblockCustomerWebService extends ApiCallbacks {

    public BlockUnblockCustomerWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        if(response == null){
            return null;
        }
        Gson gson = new Gson();
        GSON.toReader(response);
        // Any non-null text, even an empty string, comes back wrapped; only null returns null.
        NoParsing noParsing = new NoParsing();
        noParsing.setResponse(response);
        return noParsing;
    }

    //Retry count
    @Override
    public void setRetryCount(int retryCount) {

    }
    //Cancel call
    @Override
    public void cancel() {

    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
