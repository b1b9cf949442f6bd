/*
 * Fills a RegisterParser from a JSON response through parse; the other overrides ignore retry
 * counts and cancel requests, return no observable and report priority 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.RegisterParser;

import java.util.Observable;

/**
 * Web Service for the second part of the user registration.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.RegisterParser
 */
public class RegisterWebServicePart2 extends ApiCallbacks
{

    /**
     * Null input returns null and nothing is parsed; otherwise a new Gson maps the JSON onto
     * RegisterParser, and any Gson error is not caught here.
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

    @Override
    public void setRetryCount(int retryCount)
    {
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public Observable getObservable()
    {
        return null;
    }

    @Override
    public int getPriority()
    {
        return 0;
    }

    /**
     * Protected, so only subclasses or this package can create one; all three base arguments are
     * passed as null.
     */
    protected RegisterWebServicePart2()
    {
        super(null, null, null);
    }

}
