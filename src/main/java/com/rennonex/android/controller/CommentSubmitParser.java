/*
 * A serializable model holding one Message string, which callers read through getMessage; it has
 * no setter.
 */
package com.rennonex.android.controller;

import com.rennonex.android.model.IModel;

import java.io.Serializable;

/**
 * Reply to m-module-comment-submit.
 */
public class CommentSubmitParser implements IModel, Serializable {

    private String Message;

    public String getMessage() {
        return Message;
    }
}
