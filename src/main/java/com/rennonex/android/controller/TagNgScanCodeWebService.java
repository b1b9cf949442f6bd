/*
 * Reads a JSON response into a ValidQrOwnerDetail model via parse; the other overrides ignore
 * retries and cancel requests, give no observable and report priority 0.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.ValidQrOwnerDetail;

import java.util.Observable;

/**
 * Web Service to get the owner details for a scanned tag code.
 *
 * @see com.rennonex.android.communication.ApiCallbacks
 * @see com.rennonex.android.model.ValidQrOwnerDetail
 */

public class TagNgScanCodeWebService extends ApiCallbacks
{

    @Override
    public IModel parse(String jsonData)
    {
        ValidQrOwnerDetail ownerDetail = null;
        // Null input returns null and skips parsing; for any other string a new Gson maps the
        // JSON, and a parse error propagates out.
        if (jsonData != null)
        {
            final Gson gsonParser = new Gson();
            ownerDetail = gsonParser.fromJson(GSON.toReader(jsonData),
                    ValidQrOwnerDetail.class);
        }
        return ownerDetail;
    }

    @Override
    public void setRetryCount(int retryCount)
    {
    }

    @Override
    public void cancel()
    {
    }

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
     * Protected constructor handing null for each base argument; reachable only from subclasses or
     * this package.
     */
    protected TagNgScanCodeWebService()
    {
        super(null, null, null);
    }
}
