package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Carries the ids that come with a notification as strings: album ids of several kinds, category,
 * conversation, event, comment, message, article, profile and menu ids, plus a badge value. Each
 * field except badge has a getter; a field that was never set reads as null, so callers have to
 * check each id before using it.
 */
public class NotificationPayload implements IModel, Serializable {
    private String PAlbumId;

    private String CategoryId;

    private String ConversationId;

    private String AAlbumId;

    private String FAlbumId;

    private String EventId;

    private String CommentId;

    private String CMessageId;

    private String ArticleId;

    /**
     * badge has no getter, so toString is the only place its value is read.
     */
    private String badge;

    private String ProfileId;

    private String MenuId;

    private String VAlbumId;

    public String getAAlbumId() {
        return AAlbumId;
    }

    public String getFAlbumId() {
        return FAlbumId;
    }

    public String getEventId() {
        return EventId;
    }

    public String getPAlbumId() {
        return PAlbumId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getMenuId() {
        return MenuId;
    }

    public String getVAlbumId() {
        return VAlbumId;
    }

    public String getConversationId() {
        return ConversationId;
    }

    public String getCommentId() {
        return CommentId;
    }

    public String getCMessageId() {
        return CMessageId;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, badge included; any field that was
        // never set appears as the text null.
        return "ClassPojo [PAlbumId = " + PAlbumId + ", CategoryId = "
                + CategoryId + ", ConversationId = " + ConversationId + ", AAlbumId = " +
                AAlbumId + ", FAlbumId = " + FAlbumId + ", EventId = " + EventId
                + ", CommentId = " + CommentId + ", CMessageId = " + CMessageId
                + ", ArticleId = " + ArticleId + ", badge = " + badge
                + ", ProfileId = " + ProfileId + ", MenuId = " + MenuId
                + ", VAlbumId = " + VAlbumId + "]";
    }
}
