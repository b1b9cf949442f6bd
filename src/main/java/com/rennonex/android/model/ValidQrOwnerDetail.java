/*
 * Holds a QR-linked sale record as strings. It covers amount and currency, customer id and
 * country, batch, QR id and code, images, campaign notes and page link, plus a status and a
 * message. No field has a getter, so toString is the only reader.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ValidQrOwnerDetail implements IModel, Serializable {
    private String pagelink;

    private String custsell_currency_id;

    private String custsell_image;

    private String custsell_custid;

    private String custsell_cust_country;

    private String custsell_status;

    private String custsell_id;

    private String custsell_currency_icon;

    private String campg_notes;

    /**
     * Status here is a String, unlike the boolean Status in ValidQrContactMe.
     */
    private String Status;

    private String custsell_batchcode;

    private String custsell_date;

    private String custsell_qrid;

    private String custsell_qrcode;

    private String custsell_amnt;

    private String corpt_image;

    private String pagetype;

    private String custsell_currency;

    private String qr_campgid;

    private String custsell_desc;

    private String custsell_ip;


    private String custsell_transid;


    private String msg;


    /**
     * toString omits custsell_desc, custsell_ip, custsell_transid and msg, so log output built
     * from it will not show those values.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [pagelink = "+pagelink+", custsell_currency_id = "+custsell_currency_id+", custsell_image = "+custsell_image+", custsell_custid = "+custsell_custid+", custsell_cust_country = "+custsell_cust_country+", custsell_status = "+custsell_status+", custsell_id = "+custsell_id+", custsell_currency_icon = "+custsell_currency_icon+", campg_notes = "+campg_notes+", Status = "+Status+", custsell_batchcode = "+custsell_batchcode+", custsell_date = "+custsell_date+", custsell_qrid = "+custsell_qrid+", custsell_qrcode = "+custsell_qrcode+", custsell_amnt = "+custsell_amnt+", corpt_image = "+corpt_image+", pagetype = "+pagetype+", custsell_currency = "+custsell_currency+", qr_campgid = "+qr_campgid+"]";
    }
}
