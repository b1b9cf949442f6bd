/*
 * Wraps a Status flag, a msg string and a MessageConversation array; only the array has a getter.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/*
 * Model for Parser class.
 */
public class MessageConversationParser  implements IModel, Serializable{
	
	private boolean Status;
	
	private MessageConversation[] Records;
	
	private String msg;

    public MessageConversation[] getRecords() {
        return Records;
    }

    @Override
	public String toString(){
		// The array is labelled MessageConversation and printed as a reference.
		return "ClassPojo [Status = "+Status+", MessageConversation = "+Records+", msg = "+msg+"]";
	}
}
