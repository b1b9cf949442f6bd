/*
 * Decodes the reply for the messages of one specific conversation into a
 * MessageConversationSpecificParser through Gson. The constructor forwards the activity, request
 * body and listener to ApiCallbacks and then turns retry on. parse turns the received text into
 * that model, or returns null when the text is null.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversationSpecificParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class ConversationMessageListSpecificWebService extends ApiCallbacks {

    public ConversationMessageListSpecificWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        // Retries are enabled in the base class. setRetryCount and cancel are deliberately empty
        // here.
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        if (response == null)
            return null;
        Gson gson = new Gson();
           return gson.fromJson(GSON.toReader(response), MessageConversationSpecificParser.class);
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public void cancel() {

    }

    /**
     * Returns null, so this object offers no Observable to subscribe to.
     */
    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
