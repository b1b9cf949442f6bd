/*
 * Builds a BannerListing model from a server reply by handing the whole text to Gson, with no HTML
 * stripping. The activity, request body and listener pass straight to ApiCallbacks, and retry is
 * switched on once the base constructor has run.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.BannerListing;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.RequestBody;

public class BannerListingWebService extends ApiCallbacks {

    public BannerListingWebService(Activity activity, RequestBody requestBody, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, requestBody, responseCallback);
        setRetryEnabled(true);
    }
    @Override
    public IModel parse(String response) {
        // A null reply yields a null model rather than an empty BannerListing.
        if (response == null)
            return null;
        BannerListing bannerListing = new BannerListing();
        Gson gson = new Gson();
        bannerListing = gson.fromJson(GSON.toReader(response), BannerListing.class);

        return bannerListing;
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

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
