package com.rennonex.android.model;

/**
 * Does not implement IModel or Serializable, unlike most models in this package.
 */
public class ParseSearchState {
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
