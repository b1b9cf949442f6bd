package com.rennonex.android.controller;

import android.content.Context;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to register the device push token. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */
public class RegisterPushTokenWebService extends ApiCallbacks
{

    /**
     * @param context        context from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public RegisterPushTokenWebService(final Context context, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // Takes a Context rather than an Activity, so it can also be built outside an Activity.
        // The asynchronous flag is set after the base class has been set up.
        super(context, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * The raw response is stored unparsed. The result is null only when jsonData is null.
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
