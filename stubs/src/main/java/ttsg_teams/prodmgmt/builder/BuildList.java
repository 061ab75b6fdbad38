/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** An export (build) list: its owner, whether it is public, its items and default conversions. */
public class BuildList implements Serializable {
    private final int id;
    private String name;
    private final String createDt;
    private final String updateDt;
    private final String userId;
    private String isPublic;
    private final String status;
    private String desc;
    private String notes;
    private BuildListElement[] blElements;
    private BuildListTransformerDefault[] transformers;

    public BuildList(int id, String name, String createDt, String updateDt, String userId, String isPublic,
            String status, String desc, String notes, BuildListElement[] blElements,
            BuildListTransformerDefault[] transformers) {
        this.id = id;
        this.name = name;
        this.createDt = createDt;
        this.updateDt = updateDt;
        this.userId = userId;
        this.isPublic = isPublic;
        this.status = status;
        this.desc = desc;
        this.notes = notes;
        this.blElements = blElements;
        this.transformers = transformers;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCreateDt() { return createDt; }
    public String getUpdateDt() { return updateDt; }
    public String getUserId() { return userId; }
    public String getIsPublic() { return isPublic; }
    public void setIsPublic(String isPublic) { this.isPublic = isPublic; }
    public String getStatus() { return status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public BuildListElement[] getBlElements() { return blElements; }
    public void setBlElements(BuildListElement[] blElements) { this.blElements = blElements; }
    public BuildListTransformerDefault[] getTransformers() { return transformers; }
    public void setTransformers(BuildListTransformerDefault[] transformers) { this.transformers = transformers; }
}
