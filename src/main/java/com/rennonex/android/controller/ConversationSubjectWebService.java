/*
 * Parses a conversation subject reply into a ConversationSubjectParser model, using Gson on the
 * full response text. Construction hands the activity, request body and listener to ApiCallbacks
 * and then turns retry on. cancel and setRetryCount keep no state, and getObservable returns null.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.ConversationSubjectParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class ConversationSubjectWebService extends ApiCallbacks {

    public ConversationSubjectWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        // Retry is enabled in the base class. getPriority here returns 0, and setRetryCount
        // ignores its argument.
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        // Null in, null out: no model object is made for a missing reply.
        if (response == null)
            return null;
        Gson gson = new Gson();
           return gson.fromJson(GSON.toReader(response), ConversationSubjectParser.class);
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
