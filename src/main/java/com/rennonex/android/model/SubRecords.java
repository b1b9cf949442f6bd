package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes one comment: its id, parent comment id, content, entry time, the commenter's
 * CustomerInfoLike and an AppInfo. ParentCommentId has no getter and is read only in toString,
 * which nests the text of both contained objects.
 */
public class SubRecords implements IModel,Serializable {

    private CustomerInfoLike CustomerInfo;

    private String Content;

    private String EntryDateTime;

    /**
     * ParentCommentId has no getter; toString is the only place it is read.
     */
    private String ParentCommentId;

    private AppInfo AppInfo;

    private String CommentId;

    public CustomerInfoLike getCustomerInfo ()
    {
        return CustomerInfo;
    }

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public String getContent() {
        return Content;
    }

    public String getCommentId() {
        return CommentId;
    }

    public AppInfo getAppInfo() {
        return AppInfo;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [CustomerInfo = "+CustomerInfo+", AppInfo = "+AppInfo+", EntryDateTime = "+EntryDateTime+", ParentCommentId = "+ParentCommentId+", Content = "+Content+", CommentId = "+CommentId+"]";
    }
}
