/*
 * Turns a reply into a NoccCityParser using GSON.toReader and a new Gson. The protected
 * constructor passes null activity, body and listener to ApiCallbacks, so only this package or a
 * subclass can create one.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoccCityParser;

import java.util.Observable;

public class NoccCityWebService extends ApiCallbacks {

    protected NoccCityWebService() {
        // All three base arguments are null; show-progress is not set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // Null gives null; malformed JSON throws from Gson uncaught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NoccCityParser.class);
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
