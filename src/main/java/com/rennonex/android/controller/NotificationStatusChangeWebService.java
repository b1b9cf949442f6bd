package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.BaseApiParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to change the status of a notification.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.BaseApiParser
 */
public class NotificationStatusChangeWebService extends ApiCallbacks
{
    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public NotificationStatusChangeWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the activity, the request and the callback unchanged. The
        // asynchronous flag is set only after that call returns.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Returns null when jsonData is null, so callers must handle a null model. Malformed JSON
     * makes Gson throw rather than return null.
     */
    @Override
    public IModel parse(String jsonData)
    {
        BaseApiParser nParser = null;
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            nParser = gsonParser.fromJson(GSON.toReader(jsonData), BaseApiParser.class);
        }
        return nParser;
    }

    /**
     * Intentionally empty. Any retry count passed in is ignored by this service.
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
     * Every service in this package reports the same priority of 0.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }
}
