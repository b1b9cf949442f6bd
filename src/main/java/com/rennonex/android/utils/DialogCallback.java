/*
 * Only onPositive must be implemented; the negative and cancel handlers default to doing nothing,
 * so a one-button message needs a single method.
 */
package com.rennonex.android.utils;

/**
 * Receives the choice made in a dialog of {@link AlertDialogHelper}: the positive or negative button
 * (with its label), or a cancel by the back key or a touch outside.
 */
public interface DialogCallback {

    void onPositive(String buttonTitle);

    default void onNegative(String buttonTitle) {
    }

    default void onCancel() {
    }
}
