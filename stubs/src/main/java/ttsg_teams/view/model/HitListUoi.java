/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.view.model;

import java.io.Serializable;

import ttsg_teams.uoi.engine.UoiMetaFields;

/** An asset of a hit list page: its metadata, its position in the list and whether it is selected. */
public class HitListUoi implements Serializable {
    private final UoiMetaFields uoiMetaFields;
    private final Integer position;
    private final boolean selected;

    public HitListUoi(UoiMetaFields uoiMetaFields, Integer position, boolean selected) {
        this.uoiMetaFields = uoiMetaFields;
        this.position = position;
        this.selected = selected;
    }

    public UoiMetaFields getUoiMetaFieldsObj() {
        return uoiMetaFields;
    }

    public String getUoiId() { return uoiMetaFields.getCommonFields().getUoiId(); }
    public int getModelId() { return uoiMetaFields.getCommonFields().getModelId(); }
    public boolean getSelected() { return selected; }
    /** The 1-based position of the asset in its hit list. */
    public int getHitListRecordNum() { return position == null ? 0 : position.intValue(); }
    public boolean isNotAvailable() { return uoiMetaFields.isNotAvailable(); }
}
