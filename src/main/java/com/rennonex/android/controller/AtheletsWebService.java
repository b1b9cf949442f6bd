package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.AthelesParser;
import com.rennonex.android.model.IModel;

import java.util.Observable;

public class AtheletsWebService extends ApiCallbacks {

    protected AtheletsWebService() {
        // The base class receives no activity, client or callback, so only parse is used
        // here.
        super(null, null, null);
    }
    @Override
    public IModel parse(String response) {
        if (response == null)
            return null;
        // Keep only the JSON that follows any leading HTML markup
        if (response.contains("</div>{")) {
            // The last element of the split is the text after the final closing div. For
            // "<p></div>{...}", that element is "{...}".
            String[] splitres = response.split("</div>");
            response = splitres[splitres.length - 1];
        }
        Gson gson = new Gson();
        // A response that contains no "</div>{" marker reaches this line unchanged and is parsed
        // whole into AthelesParser.
        return gson.fromJson(GSON.toReader(response), AthelesParser.class);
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
