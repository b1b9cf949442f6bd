/*
 * Wraps the push payload's nested data object; getData returns null when none was set.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * A data push as the messaging service receives it: {"data": {title, message, image, ...}}.
 */
public class NotificationItem implements IModel, Serializable {

    private NotificationData data;

    public NotificationData getData() {
        return data;
    }
}
