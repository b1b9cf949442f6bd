package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes one listing or menu record, with menu id, titles, file name, section type, word
 * entries and three boolean display flags. Getters cover most fields. DoHideDateTime is a string,
 * while the other three Do flags are booleans.
 */
public class Records implements IModel,Serializable {
    private String MenuId;

    private String FileName;

    /**
     * When never set, this flag and the other two boolean flags read as false.
     */
    private boolean DoShowSearchOption;

    private String SectionType;

    /**
     * Kept as a string, unlike the three boolean Do flags, and it has no getter.
     */
    private String DoHideDateTime;

    private String Title2;

    /**
     * SectionTypeTitle has no getter; toString is its only reader.
     */
    private String SectionTypeTitle;

    private boolean DoShowOneListing;

    private String Title;

    private String Word2;

    private String WordId;

    private String Word;

    private boolean DoAllowLikesAndComments;

    public String getWord2() {
        return Word2;
    }

    public String getWordId() {
        return WordId;
    }

    public String getWord() {
        return Word;
    }

    public String getTitle2() {
        return Title2;
    }

    public String getFileName() {
        return FileName;
    }

    public String getSectionType() {
        return SectionType;
    }

    public String getMenuId() {
        return MenuId;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isDoShowSearchOption() {
        return DoShowSearchOption;
    }

    public boolean isDoShowOneListing() {
        return DoShowOneListing;
    }

    public boolean isDoAllowLikesAndComments() {
        return DoAllowLikesAndComments;
    }

    @Override
    public String toString() {
        // Leaves out the three boolean flags, DoShowSearchOption, DoShowOneListing and
        // DoAllowLikesAndComments.
        return "ClassPojo [Word2 = " + Word2 + ", WordId = " + WordId + ", Word = " + Word + "Title2 = " + Title2 + ", DoHideDateTime = " + DoHideDateTime + ", FileName = " + FileName + ", SectionTypeTitle = " + SectionTypeTitle + ", SectionType = " + SectionType + ", MenuId = " + MenuId + ", Title = " + Title + "]";
    }
}
