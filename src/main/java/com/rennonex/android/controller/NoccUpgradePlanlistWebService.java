/*
 * Strips any markup before a "</div>{" join, then parses the remainder into an UpgradePlanParser
 * through GSON.toReader and a new Gson. The protected constructor passes null activity, body and
 * listener to ApiCallbacks, so only this package or a subclass can create one.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.UpgradePlanParser;

import java.util.Observable;

public class NoccUpgradePlanlistWebService extends ApiCallbacks {

    protected NoccUpgradePlanlistWebService() {
        // No activity, body or listener is passed; show-progress is not set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // Null gives null without trimming or parsing.
        if (response == null) {
            return null;
        } else {
            // Keep only the JSON that follows a leading "</div>" in the response
            if (response.contains("</div>{")){
                // Example: "<i>m</div>{\"q\":3}" becomes "{\"q\":3}"; a reply without the
                // "</div>{" join goes to Gson unchanged.
                String[] parts = response.split("</div>");
                response = parts[parts.length-1];
            }
            // Gson exceptions on whatever text remains are not caught here.
            UpgradePlanParser upgradePlanParser = new Gson().fromJson(GSON.toReader(response), UpgradePlanParser.class);
            return upgradePlanParser;

        }
    }

    @Override
    public Observable getObservable() {
        return null;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void setRetryCount(int id) {

    }

    @Override
    public int getPriority() {
        return 0;
    }
}
