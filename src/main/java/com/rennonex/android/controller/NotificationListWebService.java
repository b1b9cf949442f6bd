/*
 * Hands an activity, post body and listener to ApiCallbacks and parses each reply into a
 * ServerPushNotificationParser via GSON.toReader and a new Gson. The other overrides return null
 * or zero, or do nothing.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.ServerPushNotificationParser;

import java.util.Observable;

import okhttp3.RequestBody;

public class NotificationListWebService extends ApiCallbacks {

    public NotificationListWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);
        // Turns on the base class's show-progress option.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply gives null; malformed JSON throws from Gson uncaught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), ServerPushNotificationParser.class);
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
