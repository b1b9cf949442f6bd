/*
 * Pairs a LikeId and its EntryDateTime with a CustomerInfoLike profile; LikeListParser holds
 * arrays of these.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class LikeRecord  implements IModel, Serializable{
	
	private CustomerInfoLike CustomerInfo;
	
	private String EntryDateTime;
	
	private String LikeId;

    public CustomerInfoLike getCustomerInfo() {
        return CustomerInfo;
    }

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    @Override
	public String toString(){
		// The CustomerInfo field is labelled CustomerInfoLike and printed through that object's
		// own toString.
		return "ClassPojo [CustomerInfoLike = "+CustomerInfo+", EntryDateTime = "+EntryDateTime+", LikeId = "+LikeId+"]";
	}
}
