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

    /** The fields of a stored asset, or of a missing one (asset null) with this id. */
    public UoiMetaFields(String uoiId, Asset asset) {
        if (asset == null) {
            commonFields = new UoiMetaCommonFields(uoiId, null, null, null);
            statMessage = new StatMsg(-1);
            deleted = false;
        } else {
            commonFields = new UoiMetaCommonFields(uoiId, asset.getName(), asset.getContentType(), asset.getContentState());
            commonFields.setContentState(asset.getContentStateUserId(), asset.getContentStateDate());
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
}
