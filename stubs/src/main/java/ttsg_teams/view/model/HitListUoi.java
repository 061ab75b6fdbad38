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

    public String getUoiId() {
        return uoiMetaFields.getCommonFields().getUoiId();
    }

    public boolean getSelected() {
        return selected;
    }

    public int getHitListRecordNum() {
        return position == null ? 0 : position.intValue();
    }

    /** The legacy id of the asset's model; 0 for an asset that is not stored. */
    public int getModelId() {
        com.eldanex.asset.Asset asset = com.eldanex.asset.services.AssetServices.getInstance().find(getUoiId());
        Object model = asset == null ? null : asset.getValue(com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
        return model == null ? 0 : ((Number) model).intValue();
    }

    public boolean isNotAvailable() {
        return uoiMetaFields.isNotAvailable();
    }
}
