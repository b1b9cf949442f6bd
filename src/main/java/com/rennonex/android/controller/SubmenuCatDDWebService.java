package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.SubmenuCatDDListing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to get the submenu category dropdown listing.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.SubmenuCatDDListing
 */

public class SubmenuCatDDWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public SubmenuCatDDWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the arguments unchanged. Asynchronous mode is enabled
        // afterwards.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Maps the JSON onto a SubmenuCatDDListing. Null input returns null. Malformed JSON makes Gson
     * throw a JsonSyntaxException.
     */
    @Override
    public IModel parse(String jsonData)
    {
        SubmenuCatDDListing listing = null;
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            listing = gsonParser.fromJson(GSON.toReader(jsonData),
                    SubmenuCatDDListing.class);
        }

        return listing;
    }

    /**
     * Intentionally empty. The retry count has no effect.
     */
    @Override
    public void setRetryCount(int retryCount)
    {
    }

    @Override
    public void cancel()
    {
    }

    /**
     * Returns null, so callers get no Observable from this service.
     */
    @Override
    public Observable getObservable()
    {
        return null;
    }

    /**
     * Reports a fixed priority of 0, the same as the other services.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }

}
