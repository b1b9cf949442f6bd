package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds the result of a registration call: a success flag, customer details, a message and a
 * token, each behind a getter. toString nests CustomerInfo's own text output.
 */
public class RegisterParser implements IModel,Serializable
{
    private boolean Status;

    private CustomerInfo CustomerInfo;

    private String Message;

    private String Token;

    /**
     * Returns false when Status was never set, so an empty object reads as a failed result.
     */
    public boolean isStatus()
    {
        return Status;
    }

    public CustomerInfo getCustomerInfo() {
        return CustomerInfo;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", CustomerInfo = "+CustomerInfo+", Message = "+Message+", Token = "+Token+"]";
    }
}
