/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

import ttsg_teams.prodmgmt.builder.BuildListElement;

/** An item handed to an export: an asset (UOI), a set or a saved search with the conversion asked for (recorded, as the stand-in runs none) and the links to follow. */
public class ItemInfo implements Serializable {
    private final String elementType;
    private final String uoiId;
    private final int setId;
    private int transformerId;
    private String transformerArgs;
    private int linkLevelsToFollow;
    private String[] linkRelationships;
    private boolean includeOriginalAssetContent = true;

    public ItemInfo(BuildListElement e) {
        this(e.getId(), e.getName(), 0, e.getElementType(), e.getSeqNum(), e.getDesc(), e.getUoiId(),
                e.getLogicalUoiId(), e.getIsLatestVersion(), e.getUoiContentType(), e.getSetId(), e.getSrchId(),
                e.getTransformerId(), e.getTransformerArgs(), e.getExternalUtility(), e.getExternalUtilityFilename(),
                e.getNotes(), e.getMemo(), 0, null);
    }

    public ItemInfo(int id, String name, int listId, String elementType, int seqNum, String desc, String uoiId,
            String logicalUoiId, String isLatestVersion, String uoiContentType, int setId, int srchId,
            int transformerId, String transformerArgs, String externalUtility, String externalUtilityFilename,
            String notes, String memo, int linkLevelsToFollow, String[] linkRelationships) {
        this.elementType = elementType;
        this.uoiId = uoiId;
        this.setId = setId;
        this.transformerId = transformerId;
        this.transformerArgs = transformerArgs;
        this.linkLevelsToFollow = linkLevelsToFollow;
        this.linkRelationships = linkRelationships;
    }

    public String getElementType() { return elementType; }
    public String getUoiId() { return uoiId; }
    public int getSetId() { return setId; }
    public int getTransformerId() { return transformerId; }
    public void setTransformerId(int transformerId) { this.transformerId = transformerId; }
    public String getTransformerArgs() { return transformerArgs; }
    public void setTransformerArgs(String transformerArgs) { this.transformerArgs = transformerArgs; }
    public int getLinkLevelsToFollow() { return linkLevelsToFollow; }
    public void setLinkLevelsToFollow(int levels) { this.linkLevelsToFollow = levels; }
    public String[] getLinkRelationships() { return linkRelationships; }
    public void setLinkRelationships(String[] relationships) { this.linkRelationships = relationships; }
    public boolean getIncludeOriginalAssetContent() { return includeOriginalAssetContent; }
    public void setIncludeOriginalAssetContent(boolean include) { this.includeOriginalAssetContent = include; }
}
