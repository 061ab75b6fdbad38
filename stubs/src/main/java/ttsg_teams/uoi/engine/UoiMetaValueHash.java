/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

/** The values of an asset's fields, by legacy field id. */
public class UoiMetaValueHash implements Serializable {
    private final Asset asset;

    public UoiMetaValueHash(Asset asset) {
        this.asset = asset;
    }

    /** The values of a field, or null when the field is unknown or the asset has none. */
    public UoiMetaValue getValue(int fieldId) {
        Map<String, String> field = MetadataServices.getInstance().find("metadataField", "legacyId", String.valueOf(fieldId));
        if (field == null || asset.getValues(new TeamsIdentifier(field.get("id"))).isEmpty())
            return null;
        return new UoiMetaValue(asset.getValues(new TeamsIdentifier(field.get("id"))));
    }
}
