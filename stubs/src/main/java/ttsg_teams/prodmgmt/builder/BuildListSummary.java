/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** One line of the export lists a user may see. */
public class BuildListSummary implements Serializable {
    private final BuildList list;
    private final String lockedBy;

    public BuildListSummary(BuildList list, String lockedBy) {
        this.list = list;
        this.lockedBy = lockedBy;
    }

    public int getId() { return list.getId(); }
    public String getName() { return list.getName(); }
    public String getDesc() { return list.getDesc(); }
    public String getUserId() { return list.getUserId(); }
    public String getIsPublic() { return list.getIsPublic(); }
    public int getItemCount() { return list.getBlElements() == null ? 0 : list.getBlElements().length; }
    /** The user who has the list open for editing, or null. */
    public String getLockedBy() { return lockedBy; }
}
