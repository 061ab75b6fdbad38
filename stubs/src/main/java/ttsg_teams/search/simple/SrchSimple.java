/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** The keyword part of a search. */
public class SrchSimple implements Serializable {
    private final FullTxtCond[] fullTxtCond;

    public SrchSimple(FullTxtCond[] fullTxtCond) {
        this.fullTxtCond = fullTxtCond;
    }

    public FullTxtCond[] getFullTxtCond() {
        return fullTxtCond;
    }
}
