/*
 * Three private string fields with no accessors and no toString, so nothing here exposes them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class TagNgHearAboutUsItem implements IModel, Serializable {

    private String habs_title;

    private String habs_id;

    private String habs_desc;
}
