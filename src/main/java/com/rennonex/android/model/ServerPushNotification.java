package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes one notification entry as twenty string fields: its id, entry time, like id, language,
 * type, title, thumbnail, read flag, and the same twelve target ids that NotificationPayload
 * carries. Sixteen fields have getters. NotificationId, LanguageId, NotificationType and IsRead
 * have none and are read only by toString.
 */
public class ServerPushNotification implements IModel, Serializable {
    /**
     * NotificationId has no getter, so only toString reads it.
     */
    private String NotificationId;

    private String EntryDateTime;

    private String LikeId;

    private String FAlbumId;

    private String EventId;

    private String CMessageId;

    private String ProfileId;

    /**
     * LanguageId has no getter.
     */
    private String LanguageId;

    private String MenuId;

    private String CommentId;

    private String NotificationTitle;

    private String ConversationId;

    private String CategoryId;

    private String PAlbumId;

    /**
     * NotificationType has no getter, so nothing here can branch on it; only toString reads it.
     */
    private String NotificationType;

    private String ArticleId;

    private String NotificationThumb;

    /**
     * Kept as a string rather than a boolean, and it has no getter.
     */
    private String IsRead;

    private String AAlbumId;

    private String VAlbumId;

    public String getAAlbumId() {
        return AAlbumId;
    }

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public String getLikeId() {
        return LikeId;
    }

    public String getFAlbumId() {
        return FAlbumId;
    }

    public String getEventId() {
        return EventId;
    }

    public String getCMessageId() {
        return CMessageId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getMenuId() {
        return MenuId;
    }

    public String getCommentId() {
        return CommentId;
    }

    public String getNotificationTitle() {
        return NotificationTitle;
    }

    public String getConversationId() {
        return ConversationId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getPAlbumId() {
        return PAlbumId;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public String getNotificationThumb() {
        return NotificationThumb;
    }

    public String getVAlbumId() {
        return VAlbumId;
    }

    @Override
    public String toString() {
        // Prints all twenty fields, listing NotificationId last even though it is declared first;
        // any field that was never set shows as null.
        return "ClassPojo [AAlbumId = " + AAlbumId + ", EntryDateTime = " + EntryDateTime + ", LikeId = " + LikeId + ", FAlbumId = " + FAlbumId + ", EventId = " + EventId + ", CMessageId = " + CMessageId + ", ProfileId = " + ProfileId + ", LanguageId = " + LanguageId + ", MenuId = " + MenuId + ", CommentId = " + CommentId + ", NotificationTitle = " + NotificationTitle + ", ConversationId = " + ConversationId + ", CategoryId = " + CategoryId + ", PAlbumId = " + PAlbumId + ", NotificationType = " + NotificationType + ", ArticleId = " + ArticleId + ", NotificationThumb = " + NotificationThumb + ", IsRead = " + IsRead + ", VAlbumId = " + VAlbumId + ", NotificationId = " + NotificationId + "]";
    }
}
