package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Status is a primitive boolean and defaults to false when missing; TotalLikes and LikedByYou are
 * strings, and LikedByYou has no getter.
 */
public class LikeListParser  implements IModel, Serializable{
	
	private boolean Status;
	
	private LikeRecord[] Records;
	
	private String Message;
	
	private String TotalLikes;
	
	private String LikedByYou;

    public boolean isStatus() {
        return Status;
    }

    public LikeRecord[] getRecords() {
        return Records;
    }

    public String getMessage() {
        return Message;
    }

    public String getTotalLikes() {
        return TotalLikes;
    }

    @Override
	public String toString(){
		return "ClassPojo [Status = "+Status+", Records = "+Records+", TotalLikes = "+TotalLikes+", LikedByYou = "+LikedByYou+"]";
	}
}
