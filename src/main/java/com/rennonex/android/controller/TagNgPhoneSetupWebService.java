package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service for the phone setup. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */

public class TagNgPhoneSetupWebService extends ApiCallbacks
{

    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public TagNgPhoneSetupWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the arguments unchanged. Asynchronous mode is enabled
        // afterwards.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * The value returned is a NoParsing holding the raw response text. The result is null only
     * when jsonData is null.
     */
    @Override
    public IModel parse(final String jsonData)
    {
        NoParsing model = null;
        if (jsonData != null)
        {
            new Gson();
            GSON.toReader(jsonData);
            // The model is built from jsonData itself, so its content does not depend on the two
            // statements above.
            model = new NoParsing();
            model.setResponse(jsonData);
        }

        return model;
    }

    /**
     * Intentionally empty. The retry count is ignored.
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
