/*
 * Wraps a raw response string in a NoParsing model without decoding it; the constructor passes
 * null for all three base-class arguments, and the retry, cancel, observable and priority hooks
 * are no-ops or fixed values.
 */
package com.rennonex.android.controller;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;

import java.util.Observable;

public class TagNgValidateQrCodeWebService
        extends ApiCallbacks {

    protected TagNgValidateQrCodeWebService() {
        super(null, null, null);
    }

    @Override
    public IModel parse(String json) {
        // A null response gives null rather than an empty model.
        if (json != null) {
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
