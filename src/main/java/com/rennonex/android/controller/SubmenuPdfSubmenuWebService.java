package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.SubmenuPdfDetailListing;

import java.util.Observable;

import okhttp3.RequestBody;

/**
 * Web Service to provide details of the items in a submenu list (Pdf section).
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.SubmenuPdfDetailListing
 */

public class SubmenuPdfSubmenuWebService extends ApiCallbacks
{

    /**
     * @param activity       activity instance from which this class is called.
     * @param request        the request to send.
     * @param WebServiceCall callback for webservice response and error.
     */
    public SubmenuPdfSubmenuWebService(final Activity activity, RequestBody request, ApiCallbacks.ResponseListener WebServiceCall)
    {
        // The base class receives the arguments unchanged. Asynchronous mode is enabled
        // afterwards.
        super(activity, request, WebServiceCall);
        setAsync(true);
    }

    /**
     * Maps the JSON onto a SubmenuPdfDetailListing. A null input returns null. Malformed JSON
     * makes Gson throw instead of returning a partial object.
     */
    @Override
    public IModel parse(String jsonData)
    {
        SubmenuPdfDetailListing nParser = null;
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            nParser =
                    gsonParser.fromJson(GSON.toReader(jsonData), SubmenuPdfDetailListing.class);
        }

        return nParser;
    }

    /**
     * Intentionally empty. Any retry count is ignored.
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
     * Reports a fixed priority of 0, like every other service in this package.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }
}
