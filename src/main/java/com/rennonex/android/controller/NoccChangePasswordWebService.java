/*
 * Sends the reply back without JSON parsing: parse strips any markup before a "</div>{" join and
 * wraps the rest in a NoParsing object. The constructor takes an activity, post body and listener,
 * with show-progress on.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

public class NoccChangePasswordWebService extends ApiCallbacks {

    public NoccChangePasswordWebService(Activity activity, RequestBody postData, ApiCallbacks.ResponseListener apiCallBack) {
        super(activity, postData, apiCallBack);

        // Turns the base class's show-progress option on.
        setShowProgress(true);
    }

    @Override
    public IModel parse(String response) {
        // A null reply gives null rather than an empty NoParsing.
        if (response == null) {
            return null;
        } else {
            // Keep only the JSON that follows a leading "</div>" in the response
            if (response.contains("</div>{")){
                // Example: "<p>x</div>{\"ok\":1}" splits into "<p>x" and "{\"ok\":1}", and the
                // last piece is kept; split drops trailing empty pieces, so a reply ending in
                // "</div>" still keeps the JSON before it.
                String[] parts = response.split("</div>");
                response = parts[parts.length-1];
            }

            NoParsing noParsing = new NoParsing();
            // The text is stored as is, so the listener must parse it.
            noParsing.setResponse(response);

            return noParsing;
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
