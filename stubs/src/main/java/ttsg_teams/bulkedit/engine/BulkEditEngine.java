/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.uoi.engine.LegacyMetadata;

/**
 * Applies bulk edit rules to stored assets. An asset is changed only when it exists, is not
 * deleted, is of the rules' model, is not locked by another user and takes every new value; else
 * it counts as failed and stays as it was.
 */
public class BulkEditEngine {
    private final TSecCtx ctx;

    public BulkEditEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    public BulkEditStatus performBulkEdit(AssetIdentifier[] assetIds, PropertyRules rules) {
        int passed = 0;
        for (AssetIdentifier assetId : assetIds)
            if (apply(AssetServices.getInstance().find(assetId.asString()), rules))
                passed++;
        return new BulkEditStatus(passed, assetIds.length - passed);
    }

    private boolean apply(Asset asset, PropertyRules rules) {
        ModelRules model = rules.getModelRules();
        if (asset == null || asset.isDeleted())
            return false;
        String holder = AssetServices.getInstance().retrieveLockHolder(asset.getAssetId());
        Object modelId = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
        if ((holder != null && !holder.equals(ctx.getUserId()))
                || (model != null && (modelId == null || ((Number) modelId).intValue() != model.getModelId())))
            return false;
        MetadataServices metadata = MetadataServices.getInstance();
        Map<TeamsIdentifier, List<Object>> values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
        try {
            for (ScalarRule rule : model == null ? new ArrayList<ScalarRule>() : model.getScalarRules()) {
                Map<String, String> field = LegacyMetadata.field(model.getModelId(), rule.getFieldId());
                TeamsIdentifier id = new TeamsIdentifier(field.get("id"));
                List<Object> list = new ArrayList<Object>();
                Object value = metadata.toValue(field, rule.apply(metadata.toText(field, asset.getValue(id))));
                if (value != null)
                    list.add(value);
                values.put(id, list);
            }
            for (TableRule rule : model == null ? new ArrayList<TableRule>() : model.getTableRules())
                for (int c = 0; c < rule.getColumns().length; c++) {
                    Map<String, String> field = LegacyMetadata.field(model.getModelId(), rule.getColumns()[c]);
                    List<Object> list = new ArrayList<Object>();
                    for (String[] row : rule.getRows())
                        list.add(metadata.toValue(field, row[c]));
                    values.put(new TeamsIdentifier(field.get("id")), list);
                }
        } catch (RuntimeException e) {
            return false;
        }
        synchronized (asset) {
            for (Map.Entry<TeamsIdentifier, List<Object>> entry : values.entrySet()) {
                asset.getValues(entry.getKey()).clear();
                asset.getValues(entry.getKey()).addAll(entry.getValue());
            }
            VocabRule vocab = rules.getVocabRule();
            if (vocab != null) {
                if (vocab.getRuleType() == 1)
                    asset.getTermNodes().clear();
                for (VocabNode node : vocab.getNodes())
                    if (vocab.getRuleType() == 3)
                        asset.getTermNodes().remove(node.getNodeId());
                    else if (!asset.getTermNodes().contains(node.getNodeId()))
                        asset.getTermNodes().add(node.getNodeId());
            }
        }
        return true;
    }
}
