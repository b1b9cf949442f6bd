/*
 * Turns a reply into a NoccGameMedalsParser through GSON.toReader and a new Gson. Its protected
 * constructor hands ApiCallbacks null activity, body and listener, so only this package or a
 * subclass can create instances.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoccGameMedalsParser;

import java.util.Observable;

public class NoccMedalsWebService extends ApiCallbacks {

    protected NoccMedalsWebService() {
        // No activity, body or listener reaches the base class, and show-progress is not set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // Null gives null; malformed JSON throws from Gson.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NoccGameMedalsParser.class);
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
