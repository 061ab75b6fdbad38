/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** A sortable column of a model. */
public class FldModelCol implements Serializable {
}
