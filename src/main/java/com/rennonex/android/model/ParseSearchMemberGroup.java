package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds a member group name and id as strings, which only toString reads.
 */
public class ParseSearchMemberGroup  implements IModel,Serializable {
    private String group_name;

    private String group_id;

    @Override
    public String toString()
    {
        return "ClassPojo [group_name = "+group_name+", group_id = "+group_id+"]";
    }
}
