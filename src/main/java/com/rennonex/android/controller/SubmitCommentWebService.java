package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to submit a comment.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see CommentSubmitParser
 */
public class SubmitCommentWebService extends ApiCallbacks
{

    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public SubmitCommentWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the arguments unchanged. Asynchronous mode is enabled
        // afterwards.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Maps the JSON onto a CommentSubmitParser, which is resolved from this package because it is
     * not imported. Null input returns null, and malformed JSON throws.
     */
    @Override
    public IModel parse(String jsonData)
    {
        CommentSubmitParser parser = null;
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            parser = gsonParser.fromJson(GSON.toReader(jsonData),
                    CommentSubmitParser.class);
        }

        return parser;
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
