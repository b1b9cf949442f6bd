/*
 * Reads a reply into ApiKeyPasswordParser, a type from this same package, via GSON.toReader and a
 * new Gson. The protected constructor passes null activity, body and listener to ApiCallbacks, so
 * only this package or a subclass can create one.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;

import java.util.Observable;

public class NoccApiKeyPasswordWebService extends ApiCallbacks {

    protected NoccApiKeyPasswordWebService() {
        // No activity, body or listener reaches the base class, and show-progress is left unset.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // Null in, null out; Gson exceptions on malformed JSON are not caught.
        if (response == null) {
            return null;
        } else {
            ApiKeyPasswordParser apiKeyPasswordParser = new Gson().fromJson(GSON.toReader(response), ApiKeyPasswordParser.class);
            return apiKeyPasswordParser;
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
    public void setRetryCount(int id) {

    }

    @Override
    public int getPriority() {
        return 0;
    }
}
