package com.rennonex.android.model;

/**
 * Holds two titles and a category id; only CategoryId and Title have getters, and the class
 * implements no interface.
 */
public class PhotoVideoAlbum {

    private String Title;

    private String Title2;

    private String CategoryId;

    public String getCategoryId() {
        return CategoryId;
    }

    public String getTitle() {
        return Title;
    }
}
