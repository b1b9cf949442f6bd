/*
 * Wires an activity, post body and listener into ApiCallbacks and parses each reply into a
 * ContactUsParser through GSON.toReader and a new Gson. The other overrides return null or zero,
 * or are empty.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.ContactUsParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class MainContactUsWebService extends ApiCallbacks {

    public MainContactUsWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Turns the base class's show-progress option on.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply returns null; Gson's exception on bad JSON is not caught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), ContactUsParser.class);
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
