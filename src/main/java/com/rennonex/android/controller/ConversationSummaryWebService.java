/*
 * Converts a conversation summary reply into a ConversationSummaryParser model through Gson,
 * reading the whole text as JSON. The activity, request body and listener go to ApiCallbacks, and
 * retry is enabled right after.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.ConversationSummaryParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class ConversationSummaryWebService extends ApiCallbacks {

    public ConversationSummaryWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        if (response == null)
            return null;
        // A fresh Gson is made on each call, so nothing is shared between parses.
        Gson gson = new Gson();
           return gson.fromJson(GSON.toReader(response), ConversationSummaryParser.class);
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

    @Override
    public int getPriority() {
        return 0;
    }
}
