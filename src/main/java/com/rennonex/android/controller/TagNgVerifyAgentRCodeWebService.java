/*
 * Configures a base-class request from an activity, path and post data, with progress display and
 * caching switched on. The reply text is handed back unchanged inside a NoParsing model, and a
 * null reply gives null. The retry and cancel hooks do nothing, the observable is null and the
 * priority is fixed at 0.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

public class TagNgVerifyAgentRCodeWebService
        extends ApiCallbacks {

    public TagNgVerifyAgentRCodeWebService(Activity activity, String path, String postData, ApiCallbacks.ResponseListener responseCallback) {
        super(activity, path, postData, responseCallback);
        setShowProgress(true);
        setCacheEnabled(true);
    }

    @Override
    public IModel parse(String json) {
        if (json != null) {
            new Gson();
            GSON.toReader(json);
            // The JSON is not mapped to fields, so callers read the whole string back from
            // NoParsing.
            NoParsing noParsing = new NoParsing();
            noParsing.setResponse(json);
            return noParsing;
        }
        return null;
    }

    @Override
    public void setRetryCount(int retryCount) {}

    @Override
    public void cancel() {}

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
