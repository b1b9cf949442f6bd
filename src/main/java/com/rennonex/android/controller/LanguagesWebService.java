/*
 * Builds on ApiCallbacks with an activity, post body and listener; parse converts the reply into a
 * LanguageListParser via GSON.toReader and a new Gson. The other hooks give null or zero, or do
 * nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LanguageListParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class LanguagesWebService extends ApiCallbacks {

    public LanguagesWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Enables the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // Null reply, null model; Gson throws on malformed JSON and this method does not catch it.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), LanguageListParser.class);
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
