/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;
import java.io.Serializable;

/**
 * A shortcut (metadata profile): an asset of content type SHORTCUT holding preset metadata for a
 * model; its id, name, model (legacy id), creator, dates and what the user may do with it.
 */
public class Shortcut {
    private final String id;
    private final String name;
    private final String model;
    private final String createdBy;
    private final String createDate;
    private final String updateDate;
    private final boolean canEdit;
    private final boolean canDelete;

    public Shortcut(String id, String name, String model, String createdBy, String createDate, String updateDate, boolean canEdit,
            boolean canDelete) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.createdBy = createdBy;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
