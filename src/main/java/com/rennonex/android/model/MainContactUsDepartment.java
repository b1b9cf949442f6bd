package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Describes one contact department: DepartmentId, Title, Title2, an Email and a Subjects array,
 * all with getters except Email.
 */
public class MainContactUsDepartment  implements IModel , Serializable{
	private Subjects[] Subjects ;
	
	private String DepartmentId;
	
	private String Title2;
	
	private String Title;
	
	private String Email;
	
	public Subjects[] getSubjects() {
		return Subjects;
	}
	
	public String getTitle2() {
        return Title2;
    }
	
	public String getDepartmentId() {
        return DepartmentId;
    }
	
	public String getTitle() {
        return Title;
    }

    @Override
	public String toString(){
		// Subjects prints as an array reference, not as its entries.
		return "ClassPojo [Subjects = "+Subjects+", Title2 = "+Title2+", Email = "+Email+", DepartmentId = "+DepartmentId+", Title = "+Title+"]";
	}
}
