/*
 * Configures a request from an OkHttp RequestBody with progress shown, and maps the JSON reply
 * into a typed TranslateWordList through Gson instead of keeping the raw string. Retry and cancel
 * do nothing and the observable is null.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.TranslateWordList;

import java.util.Observable;

import okhttp3.RequestBody;

public class TranslateWordListWebService
        extends ApiCallbacks {
    public TranslateWordListWebService(Activity activity, RequestBody request, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, request, responseCallback);
        setShowProgress(true);
    }

    @Override
    public IModel parse(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // GSON.toReader supplies a reader for Gson's reader-based fromJson, which yields null
            // when the reply is empty.
            TranslateWordList translatedWords = gson.fromJson(GSON.toReader(json), TranslateWordList.class);
            // A null reply and an empty one both end at the final return null.
            if (translatedWords != null) {
                return translatedWords;
            }
        }


        return null;
    }

    @Override
    public void setRetryCount(int retryCount) {}

    @Override
    public void cancel() {}

    @Override
    public Observable getObservable() {
        return null;
    }

    /**
     * Reports a fixed priority of 0, like the other services.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}
