package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ResponseCallback;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MenuListing;

import java.util.Observable;

import okhttp3.ab;

/**
 * Fetches the menu listing into MenuListing. The progress indicator is enabled for every instance.
 */
public class MenuListingWebService extends ApiCallbacks {

    public MenuListingWebService(Activity activity, ab postData, ResponseCallback apiCallBack) {
        super(activity, postData, apiCallBack);
        setShowProgress(true);
    }

    @Override
    public IModel parseResponse(String response) {
        // A null response returns a null model.
        if (response == null) {
            return null;
        } else {
            // Parse errors from Gson propagate uncaught.
            MenuListing menuListing = new Gson().fromJson(GSON.toReader(response), MenuListing.class);
            return menuListing;
        }
    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStatusChanged(int id) {

    }

    @Override
    public int getRequestId() {
        return 0;
    }
}
