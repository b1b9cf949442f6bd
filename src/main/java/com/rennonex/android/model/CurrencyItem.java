/*
 * Describes one currency by icon, id and title; no accessors exist, so the three Strings are read
 * only by toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CurrencyItem  implements IModel,Serializable { 

    private String currency_icon;

    private String currency_id;

    private String currency_title;

    // No Getters

    @Override
    public String toString()
    {
        return "ClassPojo [currency_icon = "+currency_icon+", currency_id = "+currency_id+", currency_title = "+currency_title+"]";
    }
}
