/*
 * Carries a single MessageConversation in Record, where MessageConversationParser carries an
 * array, together with a Status flag and msg, each with a getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/*
 * Model for Parser class.
 */
public class MessageConversationSpecificParser  implements IModel, Serializable{
	
	/**
	 * A primitive, so isStatus gives false whenever nothing assigned it.
	 */
	private boolean Status;
	
	private MessageConversation Record;
	
	private String msg;

    public MessageConversation getRecord() {
        return Record;
    }

    public boolean isStatus() {
        return Status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", MessageConversation = "+Record+", msg = "+msg+"]";
	}
}
