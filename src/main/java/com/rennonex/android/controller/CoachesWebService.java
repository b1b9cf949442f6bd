/*
 * Decodes a coaches reply into a CoachesParser model with Gson, cutting away any HTML placed
 * before the JSON body. It is created through a protected constructor with a null activity,
 * request body and listener, so it serves as a parser; the other overrides do nothing or return
 * null or 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.CoachesParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

public class CoachesWebService extends ApiCallbacks {

    protected CoachesWebService() {
        super(null, null, null);
    }
    @Override
    public IModel parse(String response) {
        if (response == null)
            return null;
        // Keep only the JSON that follows any leading HTML markup
        if (response.contains("</div>{")) {
            // Only the segment after the last "</div>" is parsed.
            String[] splitres = response.split("</div>");
            response = splitres[splitres.length - 1];
        }
        Gson gson = new Gson();
        return gson.fromJson(GSON.toReader(response), CoachesParser.class);
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
