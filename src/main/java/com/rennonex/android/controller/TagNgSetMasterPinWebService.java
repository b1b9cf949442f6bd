package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

/**
 * Web Service to set the master PIN. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */

public class TagNgSetMasterPinWebService extends ApiCallbacks
{

    /**
     * @param activity       activity instance from which this class is called.
     * @param path           service path.
     * @param param          request parameters.
     * @param WebServiceCall callback for webservice response and error.
     */
    public TagNgSetMasterPinWebService(final Activity activity, String path, String param,
                                       ApiCallbacks.ResponseListener WebServiceCall)
    {
        // Unlike the other services here, this one passes a path and a parameter string instead of
        // a prebuilt request, using a different base-class constructor.
        super(activity, path, param, WebServiceCall);
        setAsync(true);
        // This is the only service in this package that calls setSecure(true). The call runs after
        // both the base-class setup and the asynchronous flag.
        setSecure(true);
    }

    /**
     * The value returned is a NoParsing holding the raw response text. The result is null only
     * when jsonData is null.
     */
    @Override
    public IModel parse(final String jsonData)
    {
        NoParsing noParsing = null;

        if (jsonData != null)
        {
            new Gson();
            GSON.toReader(jsonData);
            // The model is built from jsonData itself, so its content does not depend on the two
            // statements above.
            noParsing = new NoParsing();
            noParsing.setResponse(jsonData);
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
     * Reports a fixed priority of 0, even though this service is marked secure.
     */
    @Override
    public int getPriority()
    {
        return 0;
    }

}
