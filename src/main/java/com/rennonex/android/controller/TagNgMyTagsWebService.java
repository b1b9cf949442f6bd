/*
 * Converts a JSON response into a MyTagsParser in parse; the other overrides ignore retries and
 * cancel, return no observable and report priority 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;

import java.util.Observable;

/**
 * Web Service to get the list of your tags.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see MyTagsParser
 */

public class TagNgMyTagsWebService extends ApiCallbacks
{

    @Override
    public IModel parse(String jsonData)
    {
        // MyTagsParser is not imported, so it resolves from this controller package; it stays null
        // for null input.
        MyTagsParser parser = null;
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            parser = gsonParser.fromJson(GSON.toReader(jsonData),
                    MyTagsParser.class);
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
     * Protected constructor passing null for all three base arguments.
     */
    protected TagNgMyTagsWebService()
    {
        super(null, null, null);
    }

}
