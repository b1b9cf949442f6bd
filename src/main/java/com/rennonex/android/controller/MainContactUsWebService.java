package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ResponseCallback;
import com.rennonex.android.model.ContactUsParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

import okhttp3.ab;

/**
 * Fetches contact-us data into ContactUsParser. The progress indicator is enabled for every
 * instance.
 */
public class MainContactUsWebService extends ApiCallbacks {

    public MainContactUsWebService(Activity activity, ab postData, ResponseCallback apiCallBack) {
        super(activity, postData, apiCallBack);
        setShowProgress(true);
    }

    @Override
    public IModel parseResponse(String response) {
        // A null response yields null and skips parsing.
        if (response == null) {
            return null;
        } else {
            // Parsed with a fresh Gson, and malformed JSON is not caught.
            ContactUsParser contactUsParser = new Gson().fromJson(GSON.toReader(response), ContactUsParser.class);
            return contactUsParser;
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
