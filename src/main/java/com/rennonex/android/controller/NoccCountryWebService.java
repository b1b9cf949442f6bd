/*
 * Parses a reply into a NoccCuntryParser through GSON.toReader and a new Gson. Its protected
 * constructor hands ApiCallbacks null activity, body and listener, so only this package or a
 * subclass can create one.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoccCuntryParser;

import java.util.Observable;

public class NoccCountryWebService extends ApiCallbacks {

    protected NoccCountryWebService() {
        // No activity, body or listener is passed; show-progress stays unset.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // A null reply returns null; bad JSON surfaces as Gson's exception.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NoccCuntryParser.class);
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
