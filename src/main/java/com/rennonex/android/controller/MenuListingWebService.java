/*
 * Passes an activity, post body and listener to ApiCallbacks and maps the reply into a MenuListing
 * via GSON.toReader and a new Gson. The remaining hooks return null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MenuListing;

import java.util.Observable;

import okhttp3.RequestBody;

public class MenuListingWebService extends ApiCallbacks {

    public MenuListingWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Enables the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // Null reply, null result; malformed JSON throws from Gson uncaught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), MenuListing.class);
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
