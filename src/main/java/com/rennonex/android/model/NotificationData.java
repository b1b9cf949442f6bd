/*
 * Carries one notification: its timestamp, message, title, image, a background flag and a nested
 * NotificationPayload holding the target ids. Every field is read through a getter, and none is
 * assigned inside the class. toString nests the payload's own toString output.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class NotificationData implements IModel, Serializable {
    private String timestamp;

    private String message;

    private String title;

    private NotificationPayload payload;

    private String image;

    private boolean is_background;

    public String getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public NotificationPayload getPayload() {
        return payload;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads is_background; the result is false when the field was never set, since that is the
     * boolean default.
     */
    public boolean isBackground() {
        return is_background;
    }

    @Override
    public String toString() {
        return "ClassPojo [timestamp = " + timestamp + ", message = " + message
                + ", title = " + title + ", payload = " + payload + ", image = "
                + image + ", is_background = " + is_background + "]";
    }
}
