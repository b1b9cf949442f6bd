/*
 * Holds a cell's column and row span for the asymmetric grid library, and can be written to a
 * Parcel and rebuilt from it.
 */
package com.rennonex.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One cell of the asymmetric photo grid: how many columns and rows it spans.
 */
public class Item implements AsymmetricItem {

    private final int columnSpan;
    private final int rowSpan;

    public Item(int columnSpan, int rowSpan) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in column, row order. createFromParcel reads them in the same order, because
        // Java evaluates constructor arguments from left to right.
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in.readInt(), in.readInt());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
