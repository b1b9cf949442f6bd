/*
 * Hands an activity, post body and listener to ApiCallbacks, and in parse turns the reply text
 * into an ArticalCommentCount by reading it through GSON.toReader with a new Gson each call. The
 * remaining overrides return null or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.ArticalCommentCount;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class GetArticalCommentCountWebService extends ApiCallbacks {

    public GetArticalCommentCountWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Sets the base class's show-progress option on for every request built here.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply gives a null model; malformed JSON is not caught here, so Gson's exception
        // reaches the caller.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), ArticalCommentCount.class);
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
