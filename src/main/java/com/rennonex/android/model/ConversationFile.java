/*
 * Pairs a file name with a file type; neither is readable outside the class.
 */
package com.rennonex.android.model;

public class ConversationFile {

    private String FileName;

    private String FileType;

    // No Getters
}
