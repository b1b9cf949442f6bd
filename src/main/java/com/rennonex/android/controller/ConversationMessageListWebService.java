/*
 * Turns a conversation message list reply into a MessageConversationParser model with Gson,
 * passing the whole text without stripping HTML. The constructor forwards the activity, request
 * body and listener to ApiCallbacks and enables retry.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversationParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class ConversationMessageListWebService extends ApiCallbacks {

    public ConversationMessageListWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        // A null reply ends here with a null result; any other text goes to Gson unchanged.
        if (response == null)
            return null;
        Gson gson = new Gson();
           return gson.fromJson(GSON.toReader(response), MessageConversationParser.class);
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
