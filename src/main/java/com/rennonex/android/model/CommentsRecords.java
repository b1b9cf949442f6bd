/*
 * Models one comment with its id, ParentCommentId, content, entry time text, a CustomerInfoLike
 * object and a SubRecords array. Getters expose every field except ParentCommentId, which only
 * toString reads.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CommentsRecords  implements IModel,Serializable { 

    /**
     * The field shares its name with its type SubRecords; inside this class that simple name, used
     * in an expression, refers to the field.
     */
    private SubRecords[] SubRecords;

    private CustomerInfoLike CustomerInfo;

    private String EntryDateTime;

    private String ParentCommentId;

    private String Content;

    private String CommentId;

    public SubRecords[] getSubRecords(){
        return SubRecords;
        } 

    public CustomerInfoLike getCustomerInfo(){
        return CustomerInfo;
        } 

    public String getEntryDateTime(){
        return EntryDateTime;
        } 

    public String getContent(){
        return Content;
        } 

    public String getCommentId(){
        return CommentId;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [SubRecords = "+SubRecords+", CustomerInfo = "+CustomerInfo+", EntryDateTime = "+EntryDateTime+", ParentCommentId = "+ParentCommentId+", Content = "+Content+", CommentId = "+CommentId+"]";
    }
}
