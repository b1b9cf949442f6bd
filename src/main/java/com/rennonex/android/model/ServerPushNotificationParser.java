package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Wraps the response of a notification list request: a success flag, an array of
 * ServerPushNotification and a message, each behind a getter.
 */
public class ServerPushNotificationParser implements IModel, Serializable {

    private boolean Status;

    private ServerPushNotification[] Records;

    private String Message;

    public boolean isStatus() {
        return Status;
    }

    public ServerPushNotification[] getRecords() {
        // Returns the stored array itself, not a copy; it is null when no records were set.
        return Records;
    }

    public String getMessage() {
        return Message;
    }

    @Override
    public String toString() {
        // Leaves out Message and prints Records as an array reference rather than its entries.
        return "ClassPojo [Status = " + Status + ", Records = " + Records + "]";
    }
}
