/*
 * Maps a JSON response onto a MyLodgementParser in parse; the other overrides ignore retries and
 * cancel, return no observable and report priority 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MyLodgementParser;

import java.util.Observable;

/**
 * Web Service to get the list of your lodged tags.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.MyLodgementParser
 */

public class TagNgMyLodgementWebService extends ApiCallbacks
{
    @Override
    public IModel parse(String jsonData)
    {
        MyLodgementParser parser = null;
        // Null input returns null without parsing, so callers must handle a null model as well as
        // an uncaught Gson failure.
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            parser = gsonParser.fromJson(GSON.toReader(jsonData),
                    MyLodgementParser.class);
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
     * Protected, with null for each base argument, so only subclasses or this package can
     * construct it.
     */
    protected TagNgMyLodgementWebService()
    {
        super(null, null, null);
    }
}
