package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to get the list of profiles. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */

public class ProfileListingWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public ProfileListingWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The request is passed to the base class as is. Asynchronous mode is switched on after
        // the base class has been set up.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Nothing is decoded here. The raw text is stored in a NoParsing, so an empty string still
     * produces a model object. Only a null jsonData produces a null result.
     */
    @Override
    public IModel parse(String jsonData)
    {
        IModel noParsing = null;
        if (jsonData != null)
        {
            noParsing = new NoParsing();
            ((NoParsing)noParsing).setResponse(jsonData);
        }

        return noParsing;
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

    @Override
    public int getPriority()
    {
        return 0;
    }
}
