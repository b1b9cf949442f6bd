package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.RegisterParser;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to register a user.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.RegisterParser
 */
public class RegisterWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param webServiceCall callback for webservice response and error.
     */
    public RegisterWebService(final Activity activity, RequestBody request,
                              ApiCallbacks.ResponseListener webServiceCall)
    {
        // The base class receives the three arguments unchanged. Asynchronous mode is switched on
        // afterwards.
        super(activity, request, webServiceCall);
        setAsync(true);
    }

    /**
     * Maps the JSON onto a RegisterParser. A null input returns null. Malformed JSON makes Gson
     * throw a JsonSyntaxException.
     */
    @Override
    public IModel parse(String jsonData)
    {
        RegisterParser parser = null;

        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            parser = gsonParser.fromJson(
                    GSON.toReader(jsonData), RegisterParser.class);
        }

        return parser;
    }

    /**
     * Intentionally empty. The retry count passed in has no effect.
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
     * Reports a fixed priority of 0.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }
}
