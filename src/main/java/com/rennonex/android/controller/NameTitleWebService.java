/*
 * Parses a reply into a NameTitleParser via GSON.toReader and a new Gson. Its only constructor is
 * protected and gives the base class null activity, body and listener, so only this package or a
 * subclass can create one.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NameTitleParser;

import java.util.Observable;

public class NameTitleWebService extends ApiCallbacks {

    protected NameTitleWebService() {
        // All three base arguments are null, and no show-progress option is set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // A null reply gives null; bad JSON makes Gson throw past this method.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NameTitleParser.class);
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
