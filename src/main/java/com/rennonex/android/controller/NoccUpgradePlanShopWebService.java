/*
 * Cuts any markup before a "</div>{" join from the reply and parses the rest into an
 * UpgradePlanShopParse with GSON.toReader and a new Gson. The protected constructor gives
 * ApiCallbacks null activity, body and listener, so only this package or a subclass can create
 * instances.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.UpgradePlanShopParse;

import java.util.Observable;

public class NoccUpgradePlanShopWebService extends ApiCallbacks {

    protected NoccUpgradePlanShopWebService() {
        // All base arguments are null; show-progress is left unset.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // A null reply returns null before any trimming.
        if (response == null) {
            return null;
        } else {
            // Keep only the JSON that follows a leading "</div>" in the response
            if (response.contains("</div>{")){
                // Example: "<b>n</div>{\"p\":1}" splits into "<b>n" and "{\"p\":1}", and only
                // "{\"p\":1}" reaches Gson; the marker is plain text to the regex, so no escaping
                // is needed.
                String[] parts = response.split("</div>");
                response = parts[parts.length-1];
            }
            // Malformed JSON left after trimming makes Gson throw, and nothing here catches it.
            UpgradePlanShopParse upgradePlanShopParse = new Gson().fromJson(GSON.toReader(response), UpgradePlanShopParse.class);
            return upgradePlanShopParse;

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
