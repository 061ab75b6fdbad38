/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.AccessControlDescriptor;

import ttsg_teams.common.xdr.StatMsg;

/**
 * The metadata of one asset of a hit list. An asset that is not in the store (purged) has status
 * -1 and is not available; a deleted asset is still available, with status 0.
 */
public class UoiMetaFields implements Serializable {
    private UoiMetaCommonFields commonFields;
    private final StatMsg statMessage;
    private final boolean deleted;
    private final UoiMetaValueHash metaValueHash = new UoiMetaValueHash();

    /** The fields of a stored asset with the session's access to it (its values by legacy field id). */
    public UoiMetaFields(String uoiId, Asset asset, AccessControlDescriptor access) {
        this(uoiId, asset);
        if (asset == null)
            return;
        commonFields = UoiMetaCommonFields.of(asset, access);
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField")) {
            List<Object> values = asset.getValues(new TeamsIdentifier(field.get("id")));
            if (!values.isEmpty())
                metaValueHash.put(Integer.valueOf(field.get("legacyId")),
                        field.get("table") != null ? new UoiTabularMetaValue(values) : new UoiMetaValue(values.get(0)));
        }
    }

    /** The fields of a stored asset, or of a missing one (asset null) with this id. */
    public UoiMetaFields(String uoiId, Asset asset) {
        if (asset == null) {
            commonFields = new UoiMetaCommonFields(uoiId, null, null, null);
            statMessage = new StatMsg(-1);
            deleted = false;
        } else {
            commonFields = new UoiMetaCommonFields(uoiId, asset.getName(), asset.getContentType(), asset.getContentState());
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

    public UoiMetaValueHash getMetaValueHash() {
        return metaValueHash;
    }
}
