/*
 * Holds one medal row for country_name with its flag, result and msg; gold, silver, bronze and
 * total are strings, so any sum needs parsing first. GameMedals holds arrays of these.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class Medals  implements IModel, Serializable{

	private String result;

	private String country_name;

	private String game_gold;

	private String game_bronze;

	private String msg;

	private String game_silver;

	private String country_flag;

	private String total;

    @Override
	public String toString(){
		return "ClassPojo [total = "+total+", result = "+result+", game_gold = "+game_gold+", country_flag = "+country_flag+", game_silver = "+game_silver+", game_bronze = "+game_bronze+", msg = "+msg+", country_name = "+country_name+"]";
	}
}
