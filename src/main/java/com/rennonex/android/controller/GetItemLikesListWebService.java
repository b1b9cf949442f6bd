/*
 * Gives ApiCallbacks an activity, post body and listener, and maps each reply into a
 * LikeListParser by passing GSON.toReader output to a new Gson. The other hooks return null or
 * zero, or are empty.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LikeListParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class GetItemLikesListWebService extends ApiCallbacks {

    public GetItemLikesListWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Switches on the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // No reply means no model; bad JSON is left for Gson to throw past this method.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), LikeListParser.class);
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
