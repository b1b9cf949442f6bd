/*
 * Groups Total and Medals arrays; with no getters, only toString reads them.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class GameMedals  implements IModel, Serializable{
	private Total[] total;

	private Medals[] medals;

    @Override
	public String toString(){
		return "ClassPojo [total = "+total+", medals = "+medals+"]";
	}
}
