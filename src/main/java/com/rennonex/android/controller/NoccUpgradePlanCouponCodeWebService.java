/*
 * Returns the raw reply without JSON parsing: any text before a "</div>{" join is cut off and the
 * rest is wrapped in NoParsing. The protected constructor passes null activity, body and listener
 * to ApiCallbacks, so only this package or a subclass can create one.
 */
package com.rennonex.android.controller;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

public class NoccUpgradePlanCouponCodeWebService extends ApiCallbacks {

    protected NoccUpgradePlanCouponCodeWebService() {
        // No activity, body or listener is given, and show-progress is not set.
        super(null, null, null);
    }

    @Override
    public IModel parse(String response) {
        // A null reply gives null, not an empty NoParsing.
        if (response == null) {
            return null;
        } else {
            // Keep only the JSON that follows a leading "</div>" in the response
            if (response.contains("</div>{")){
                // Example: "x</div>y</div>{\"c\":2}" splits into "x", "y" and "{\"c\":2}", and
                // only the last piece is kept.
                String[] parts = response.split("</div>");
                response = parts[parts.length-1];
            }

            NoParsing noParsing = new NoParsing();
            // Stored unparsed, so the listener has to read the JSON itself.
            noParsing.setResponse(response);

            return  noParsing;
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
