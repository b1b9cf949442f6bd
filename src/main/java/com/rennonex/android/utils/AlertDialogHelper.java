/*
 * Wraps an AlertDialog.Builder. The setters configure the builder, show creates a dialog from it
 * and applies the outside-touch setting, and dismiss closes the dialog last shown. The callback
 * may be null, and then the buttons and a cancel only close the dialog.
 */
package com.rennonex.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to two buttons. The buttons and a cancel are handed to the
 * {@link DialogCallback}; a button also closes the dialog.
 */
public class AlertDialogHelper {

    private final AlertDialog.Builder builder;
    private final DialogCallback callback;
    private AlertDialog dialog;
    /**
     * Kept here because the builder has no such setting; show applies it to each new dialog.
     */
    private boolean canceledOnTouchOutside = true;

    public AlertDialogHelper(Context context, DialogCallback callback) {
        this.builder = new AlertDialog.Builder(context);
        this.callback = callback;
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Runs when the dialog is cancelled by the back key or an outside touch, not when
                // a button closes it.
                if (AlertDialogHelper.this.callback != null)
                    AlertDialogHelper.this.callback.onCancel();
            }
        });
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    /**
     * The label is passed back to onPositive, so one callback can tell buttons apart.
     */
    public void setPositiveButton(final String label) {
        builder.setPositiveButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null)
                    callback.onPositive(label);
            }
        });
    }

    public void setNegativeButton(final String label) {
        builder.setNegativeButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null)
                    callback.onNegative(label);
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /**
     * Each call creates a new dialog, so setters called after show apply only to the next show,
     * and dialog refers only to the latest one.
     */
    public void show() {
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
