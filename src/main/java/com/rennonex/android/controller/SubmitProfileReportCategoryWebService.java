package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to submit a profile report for a category. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */

public class SubmitProfileReportCategoryWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public SubmitProfileReportCategoryWebService(final Activity activity, RequestBody request,
                                                 ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the arguments unchanged. Asynchronous mode is enabled
        // afterwards.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Nothing is decoded here. The raw response is stored in a NoParsing, so an empty string still
     * yields a model. Only null input yields null.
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
