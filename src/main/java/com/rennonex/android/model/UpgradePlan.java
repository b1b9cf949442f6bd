/*
 * Describes one upgrade plan offer through its id, title, description, price, result and message,
 * all strings. None of them has a getter, so only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class UpgradePlan implements IModel, Serializable {

    private String result;

    private String price;

    private String title;

    private String desc;

    private String msg;

    private String plan_id;

    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", title = "+title+", price = "+price+", desc = "+desc+", msg = "+msg+", plan_id = "+ plan_id +"]";
    }
}
