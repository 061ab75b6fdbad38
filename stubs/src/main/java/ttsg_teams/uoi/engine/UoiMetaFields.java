/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.asset.Asset;

import ttsg_teams.common.xdr.StatMsg;

/**
 * The metadata of one asset of a hit list. An asset that is not in the store (purged) has status
 * -1 and is not available; a deleted asset is still available, with status 0.
 */
public class UoiMetaFields implements Serializable {
    private final UoiMetaCommonFields commonFields;
    private final StatMsg statMessage;
    private final boolean deleted;
    private final UoiMetaValueHash metaValueHash = new UoiMetaValueHash();

    /** The fields of a stored asset, or of a missing one (asset null) with this id. */
    public UoiMetaFields(String uoiId, Asset asset) {
        if (asset == null) {
            commonFields = new UoiMetaCommonFields(uoiId, null, null, null);
            statMessage = new StatMsg(-1);
            deleted = false;
        } else {
            commonFields = new UoiMetaCommonFields(uoiId, asset.getName(), asset.getContentType(), asset.getContentState());
            commonFields.setContentState(asset.getContentStateUserId(), asset.getContentStateDate());
            Object model = asset.getValue(com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
            if (model instanceof Number)
                commonFields.setModelId(((Number) model).intValue());
            if (asset.getMasterContentInfo() != null) {
                String home = new java.io.File(com.eldanex.common.SystemProperty.getTeamsHome()).getAbsolutePath();
                String path = asset.getMasterContentInfo().getFile().getAbsolutePath();
                commonFields.setMasterFields(new MasterFields(path.startsWith(home) ? path.substring(home.length() + 1) : path,
                        asset.getMasterContentInfo().getMimeType()));
            }
            for (java.util.Map<String, String> field : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataField"))
                if (field.get("table") == null && asset.getValue(new com.eldanex.entity.TeamsIdentifier(field.get("id"))) != null)
                    metaValueHash.put(Integer.valueOf(field.get("legacyId")), new UoiMetaValue(
                            com.eldanex.metadata.services.MetadataServices.getInstance().toText(field,
                                    asset.getValue(new com.eldanex.entity.TeamsIdentifier(field.get("id"))))));
            statMessage = new StatMsg(0);
            deleted = asset.isDeleted();
        }
    }

    public UoiMetaCommonFields getCommonFields() {
        return commonFields;
    }

    public StatMsg getStatMessage() {
        return statMessage;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isNotAvailable() {
        return statMessage.getStatNum() == -1;
    }

    /** The asset's scalar field values as text, by legacy field id. */
    public UoiMetaValueHash getMetaValueHash() {
        return metaValueHash;
    }
}
