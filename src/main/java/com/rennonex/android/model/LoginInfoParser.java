/*
 * Holds a login reply: a Status flag, Message, Token, two CustomerInfo objects and the PIN fields,
 * each read through its own getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Model class for Login information .
 */
public class LoginInfoParser implements IModel, Serializable {
	/**
	 * The no-argument constructor leaves every field at its default: false for the two booleans
	 * and null for the rest.
	 */
	public LoginInfoParser() {
	}

	private boolean Status;
	private CustomerInfo CustomerInfo;
	/**
	 * Fully qualified, but the same CustomerInfo type as the field above; getUserInfo returns this
	 * one and getCustomerInfo the other.
	 */
	private com.rennonex.android.model.CustomerInfo UserInfo;
	private String Message;
	private String Token;
	/**
	 * A primitive, so it reads false unless something assigned it.
	 */
	private boolean PinValidation;
	private String PinToken;

    public boolean isStatus() {
        return Status;
    }

    public CustomerInfo getUserInfo() {
        return UserInfo;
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

    public boolean isPinValidation() {
        return PinValidation;
    }

    public String getPinToken() {
        return PinToken;
    }

    @Override
	public String toString() {
		// Leaves out PinValidation and PinToken, and prints UserInfo under a second CustomerInfo
		// label.
		return "ClassPojo [Status = " + Status + ", CustomerInfo = "
				+ CustomerInfo + ", CustomerInfo = " + UserInfo + ", Message = "
				+ Message + ", Token = " + Token + "]";
	}
}
