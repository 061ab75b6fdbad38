/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** An item of an export (build) list: an asset (UOI), a set, a PDL or a saved search, with its conversion. */
public class BuildListElement implements Serializable {
    private int id;
    private int seqNum;
    private String name;
    private String desc;
    private String elementType;
    private String uoiId;
    private String logicalUoiId;
    private int setId;
    private int srchId;
    private String isLatestVersion;
    private int transformerId;
    private String transformerArgs;
    private String externalUtility;
    private String externalUtilityFilename;
    private String notes;
    private String uoiContentType;
    private String memo;
    private boolean isValid = true;

    public BuildListElement() {
    }

    public BuildListElement(int id, int seqNum, String name, String desc, String elementType, String uoiId,
            String logicalUoiId, int setId, int srchId, String isLatestVersion, int transformerId,
            String transformerArgs, String externalUtility, String externalUtilityFilename, String notes,
            String uoiContentType, String memo) {
        this.id = id;
        this.seqNum = seqNum;
        this.name = name;
        this.desc = desc;
        this.elementType = elementType;
        this.uoiId = uoiId;
        this.logicalUoiId = logicalUoiId;
        this.setId = setId;
        this.srchId = srchId;
        this.isLatestVersion = isLatestVersion;
        this.transformerId = transformerId;
        this.transformerArgs = transformerArgs;
        this.externalUtility = externalUtility;
        this.externalUtilityFilename = externalUtilityFilename;
        this.notes = notes;
        this.uoiContentType = uoiContentType;
        this.memo = memo;
    }

    /** The same item: same type and the same asset, set or search. */
    public boolean equals(Object o) {
        if (!(o instanceof BuildListElement))
            return false;
        BuildListElement e = (BuildListElement) o;
        return String.valueOf(elementType).equals(e.elementType) && String.valueOf(uoiId).equals(String.valueOf(e.uoiId))
                && setId == e.setId && srchId == e.srchId;
    }

    public int hashCode() {
        return String.valueOf(elementType).hashCode() + String.valueOf(uoiId).hashCode() + setId + srchId;
    }

    public int getId() { return id; }
    public int getSeqNum() { return seqNum; }
    public void setSeqNum(int seqNum) { this.seqNum = seqNum; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getElementType() { return elementType; }
    public void setElementType(String elementType) { this.elementType = elementType; }
    public String getUoiId() { return uoiId; }
    public void setUoiId(String uoiId) { this.uoiId = uoiId; }
    public String getLogicalUoiId() { return logicalUoiId; }
    public void setLogicalUoiId(String logicalUoiId) { this.logicalUoiId = logicalUoiId; }
    public int getSetId() { return setId; }
    public void setSetId(int setId) { this.setId = setId; }
    public int getSrchId() { return srchId; }
    public void setSrchId(int srchId) { this.srchId = srchId; }
    public String getIsLatestVersion() { return isLatestVersion; }
    public void setIsLatestVersion(String isLatestVersion) { this.isLatestVersion = isLatestVersion; }
    public int getTransformerId() { return transformerId; }
    public void setTransformerId(int transformerId) { this.transformerId = transformerId; }
    public String getTransformerArgs() { return transformerArgs; }
    public void setTransformerArgs(String transformerArgs) { this.transformerArgs = transformerArgs; }
    public String getExternalUtility() { return externalUtility; }
    public void setExternalUtility(String externalUtility) { this.externalUtility = externalUtility; }
    public String getExternalUtilityFilename() { return externalUtilityFilename; }
    public void setExternalUtilityFilename(String f) { this.externalUtilityFilename = f; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getUoiContentType() { return uoiContentType; }
    public void setUoiContentType(String uoiContentType) { this.uoiContentType = uoiContentType; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public boolean getIsValid() { return isValid; }
    public void setIsValid(boolean isValid) { this.isValid = isValid; }
}
