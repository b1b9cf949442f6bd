/*
 * Returns the country, state, city or area listing reply as raw text inside a NoParsing model and
 * does no JSON decoding here. The constructor passes the activity, request body and listener to
 * ApiCallbacks and turns retry on.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

import okhttp3.RequestBody;

public class CountryStateCityAreaListingWebService extends ApiCallbacks {

    public CountryStateCityAreaListingWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        // Retries are enabled in the base class. setRetryCount and getPriority here neither
        // store nor limit anything.
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        if(response == null){
            return null;
        }

        // Any non-null reply, empty included, is stored as it is; decoding is left to whoever
        // reads the NoParsing model.
        NoParsing noParsing = new NoParsing();
        noParsing.setResponse(response);
        return noParsing;
    }

    //Retry count
    @Override
    public void setRetryCount(int retryCount) {

    }
    //Cancel call
    @Override
    public void cancel() {

    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
