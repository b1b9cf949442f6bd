/*
 * Maps a reply into a NoccGamesNamesParser via GSON.toReader and a new Gson. The protected
 * constructor gives the base class null activity, body and listener, so only this package or a
 * subclass can create instances.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoccGamesNamesParser;

import java.util.Observable;

public class NoccGamesNamesWebService extends ApiCallbacks {

    protected NoccGamesNamesWebService() {
        // Every base argument is null and no show-progress option is set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // Null in, null out; malformed JSON makes Gson throw uncaught.
        if (response == null) {
            return null;
        } else {
            return new Gson().fromJson(GSON.toReader(response), NoccGamesNamesParser.class);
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
