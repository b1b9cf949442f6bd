/*
 * Describes one summary item by status, count and title, each a read-only String; ItemCount has to
 * be parsed before numeric use, and parsing a null count with Integer.parseInt throws.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ConversationSummary  implements IModel,Serializable { 

    private String ItemStatus;

    private String ItemCount;

    private String ItemTitle;

    public String getItemStatus(){
        return ItemStatus;
        } 

    public String getItemCount(){
        return ItemCount;
        } 

    public String getItemTitle(){
        return ItemTitle;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [ItemStatus = "+ItemStatus+", ItemCount = "+ItemCount+", ItemTitle = "+ItemTitle+"]";
    }
}
