package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Does not implement IModel, unlike most models in this package.
 */
public class ParseSearchState implements Serializable {
    private String StateId;

    private String State;

    private String state_id;

    private String state_title;

    public String getStateId ()
    {
        return StateId;
    }

    public String getState ()
    {
        return State;
    }

    @Override
    public String toString()
    {
        // Returns only the state name, which is null if the data left it unset.
        return State;
    }
}
