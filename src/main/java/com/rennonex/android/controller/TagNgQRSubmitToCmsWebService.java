package com.rennonex.android.controller;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

/**
 * Web Service to submit a scanned tag to the CMS. The raw response is kept in a {@link NoParsing}.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.NoParsing
 */
public class TagNgQRSubmitToCmsWebService extends ApiCallbacks
{

    /**
     * The raw response is stored unparsed in a NoParsing. Only null input yields null, and an
     * empty string still produces a model.
     */
    @Override
    public IModel parse(String jsonData)
    {
        NoParsing noParsing = null;
        if (jsonData != null)
        {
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

    @Override
    public int getPriority()
    {
        return 0;
    }

    /**
     * Protected, so it is reachable only from subclasses and this package. It passes null for all
     * three base-class arguments.
     */
    protected TagNgQRSubmitToCmsWebService()
    {
        super(null, null, null);
    }
}
