package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to get the category list for reporting a profile. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */

public class ProfileReportCategoryWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public ProfileReportCategoryWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The request is passed to the base class as is. Asynchronous mode is switched on after
        // the base class has been set up.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * The response text is stored as is in a NoParsing. A null jsonData produces a null model,
     * while any other string, including an empty one, produces a model.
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
     * Reports a fixed priority of 0, the same as the other services here.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }
}
