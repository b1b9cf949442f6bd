/*
 * Feeds an activity, post body and listener to ApiCallbacks and parses each reply into an
 * ArticalLike, reading it through GSON.toReader with a new Gson. Its remaining overrides return
 * null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.ArticalLike;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class GetItemLikesWebService extends ApiCallbacks {

    public GetItemLikesWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Turns the show-progress option on in the base class.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply returns null; JSON errors from Gson propagate uncaught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), ArticalLike.class);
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
