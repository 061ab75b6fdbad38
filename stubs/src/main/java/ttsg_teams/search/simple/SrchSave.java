/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A saved search: its id, name and description, public (Y) or private (N), favourite (Y/N), owner
 * and the form it was made with. The state key changes with every update of the saved search.
 */
public class SrchSave implements Serializable {
    private final String srchID;
    private final String srchType;
    private final String name;
    private final String descr;
    private final String updateDate;
    private final String isPublic;
    private final String isFavorite;
    private final String userId;
    private final String stateKey;
    private final Srch srch;
    private final TeamsIdentifier creationTypeId;

    public SrchSave(String srchID, String srchType, String name, String descr, String updateDate, String isPublic,
            String isFavorite, String userId, String stateKey, String lockedBy, Srch srch, TeamsIdentifier creationTypeId) {
        this.srchID = srchID;
        this.srchType = srchType;
        this.name = name;
        this.descr = descr;
        this.updateDate = updateDate;
        this.isPublic = isPublic;
        this.isFavorite = isFavorite;
        this.userId = userId;
        this.stateKey = stateKey;
        this.srch = srch;
        this.creationTypeId = creationTypeId;
    }

    public String getSrchID() {
        return srchID;
    }

    public String getSrchType() {
        return srchType;
    }

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsFavorite() {
        return isFavorite == null ? "N" : isFavorite;
    }

    public String getUserId() {
        return userId;
    }

    public String getStateKey() {
        return stateKey;
    }

    public Srch getSrch() {
        return srch;
    }

    public TeamsIdentifier getCreationTypeId() {
        return creationTypeId;
    }
}
