/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** The field part of a search: the model searched in (legacy id; negative for all models) and the field conditions. */
public class SrchField implements Serializable {
    private final String modelID;
    private final FldCond[] fldCond;

    public SrchField(String modelID, FldCond[] fldCond) {
        this.modelID = modelID;
        this.fldCond = fldCond;
    }

    public String getModelID() {
        return modelID;
    }

    public FldCond[] getFldCond() {
        return fldCond;
    }
}
