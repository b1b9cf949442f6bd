/*
 * Maps a reply into a NoccAreaParser through GSON.toReader and a new Gson. The protected
 * constructor gives ApiCallbacks null activity, body and listener, so only this package or a
 * subclass can create instances.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoccAreaParser;

import java.util.Observable;

public class NoccAreaWebService extends ApiCallbacks {

    protected NoccAreaWebService() {
        // Every base argument is null and no show-progress option is set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // A null reply yields null; Gson throws on bad JSON.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NoccAreaParser.class);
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
