/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** A request for the asset ids at some (1-based) positions of a result set. */
public class GetPositionUois implements Serializable {
    private final TeamsNumberIdentifier listId;
    private final int[] positions;

    public GetPositionUois(TeamsNumberIdentifier listId, int[] positions) {
        this.listId = listId;
        this.positions = positions;
    }

    public TeamsNumberIdentifier getListId() {
        return listId;
    }

    public int[] getPositions() {
        return positions;
    }
}
