package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes one menu entry: action, file names, unread article count, register flag, menu id and
 * title, all kept as strings. The fields are public, so callers can assign them directly as well
 * as through the setters, and only Act and Title have getters.
 */
public class ParseCompanyMenu implements IModel,Serializable {
    public String Act;

    public String FileName;

    /**
     * Kept as a string, so a caller that wants a numeric count must parse it.
     */
    public String UnreadArticleCount;

    public String RegisterFlag;

    public String MenuId;

    public String Title;

    /**
     * FileName2 has no setter, and toString leaves it out.
     */
    public String FileName2;

    public String getAct() {
        return Act;
    }

    public void setAct(String act) {
        Act = act;
    }


    public void setFileName(String fileName) {
        FileName = fileName;
    }


    public void setUnreadArticleCount(String unreadArticleCount) {
        UnreadArticleCount = unreadArticleCount;
    }


    public void setRegisterFlag(String registerFlag) {
        RegisterFlag = registerFlag;
    }


    public void setMenuId(String menuId) {
        MenuId = menuId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString()
    {
        // Prints six of the seven fields; FileName2 is not included.
        return "ClassPojo [Act = "+Act+", FileName = "+FileName+", UnreadArticleCount = "+UnreadArticleCount+", RegisterFlag = "+RegisterFlag+", MenuId = "+MenuId+", Title = "+Title+"]";
    }
}
