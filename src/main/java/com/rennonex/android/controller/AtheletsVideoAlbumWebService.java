/*
 * Turns a server reply into an AthleteVideoAlbumParser model through Gson, after dropping any HTML
 * that comes before the JSON. The object is built with no activity, request body or listener, so
 * parse is the part meant to be called; the other overrides do nothing or return null or 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.AthleteVideoAlbumParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

public class AtheletsVideoAlbumWebService extends ApiCallbacks {

    protected AtheletsVideoAlbumWebService() {
        super(null, null, null);
    }
    @Override
    public IModel parse(String response) {
        if (response == null)
            return null;

        // Keep only the JSON that follows any leading HTML markup
        if (response.contains("</div>{")) {
            // Example: "<div>ad</div>{\"a\":1}" splits into "<div>ad" and "{\"a\":1}", and only
            // the last piece is kept as the JSON.
            String[] splitres = response.split("</div>");
            response = splitres[splitres.length - 1];
        }
        Gson gson = new Gson();
        return gson.fromJson(GSON.toReader(response), AthleteVideoAlbumParser.class);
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
