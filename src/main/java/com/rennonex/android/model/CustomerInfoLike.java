/*
 * Holds the customer profile that each LikeRecord carries: first and last name, AccountId,
 * location names and ids, photo file names and a block flag, with getters for only some of these.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CustomerInfoLike  implements IModel, Serializable{
	
	/**
	 * CityId, State, StateId, CountryId, Photo and City have no getter, so toString is their only
	 * reader.
	 */
	private String CityId;
	
	private String State;
	
	private String AccountId;
	
	private String StateId;
	
	private String PhotoThumbFileName;
	
	private String CountryId;
	
	private String FirstName;
	
	/**
	 * A primitive boolean, so it stays false whenever nothing assigned it; isBlockedForMe returns
	 * it unchanged.
	 */
	private boolean IsBlockedForMe;
	
	private String Country;
	
	private String LastName;
	
	private String Photo;
	
	private String City;

    public String getAccountId() {
        return AccountId;
    }

    public String getPhotoThumbFileName() {
        return PhotoThumbFileName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public boolean isBlockedForMe() {
        return IsBlockedForMe;
    }

    public String getCountry() {
        return Country;
    }

    public String getLastName() {
        return LastName;
    }

    @Override
    public String toString(){
		return "ClassPojo [CityId = "+CityId+", State = "+State+", AccountId = "+AccountId+", StateId = "+StateId+", PhotoThumbFileName = "+PhotoThumbFileName+", CountryId = "+CountryId+", FirstName = "+FirstName+", IsBlockedForMe = "+IsBlockedForMe+", Country = "+Country+", LastName = "+LastName+", Photo = "+Photo+", City = "+City+"]";
	}
}
