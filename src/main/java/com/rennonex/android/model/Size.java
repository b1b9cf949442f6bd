package com.rennonex.android.model;

/**
 * Holds a device width and height as ints, which have no accessors and default to 0.
 */
public class Size {

    private int deviceWidth;

    private int deviceHeight;
}
