/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Some (1-based) positions of a result set (the user is not read). */
public class ListPositions implements Serializable {
    private final Integer listId;
    private final int[] positions;

    public ListPositions(String userId, Integer listId, int[] positions) {
        this.listId = listId;
        this.positions = positions;
    }

    public Integer getListId() {
        return listId;
    }

    public int[] getPositions() {
        return positions;
    }
}
