/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.xdr.StatMsg;

/**
 * Turns a stored asset into the legacy UoiMetadata and back: the values of the asset's model's
 * fields by category, scalars as text (null when empty) and tables as rows of text, its vocabulary nodes, security
 * policies and user groups.
 */
public class LegacyMetadata {
    static int modelOf(Asset asset) {
        Object model = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
        return model == null ? 1 : ((Number) model).intValue();
    }

    static UoiMetadata read(Asset asset, TSecCtx ctx) throws TUoiException {
        MetadataServices metadata = MetadataServices.getInstance();
        String uoiId = asset.getAssetId().asString();
        UoiMetaCommonFields common = new UoiMetaCommonFields(uoiId, asset.getName(), asset.getContentType(), asset.getContentState());
        common.setModelId(modelOf(asset));
        common.setLogicalUoiId(uoiId);
        try {
            common.setAccessControlDescriptor(AssetSecurityServices.getInstance()
                    .retrieveAssetAccessControlDescriptor(asset.getAssetId(), new SecuritySession(ctx)));
        } catch (BaseTeamsException e) {
            throw new TUoiException(e);
        }
        List<Map<String, String>> fields = metadata.retrieveModelFields(common.getModelId());
        List<CategoryData> categories = new ArrayList<CategoryData>();
        for (Map<String, String> category : metadata.records("metadataCategory")) {
            CategoryData data = new CategoryData();
            data.setLegacyId(Integer.parseInt(category.get("id")));
            data.setName(category.get("name"));
            Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
            List<UoiData> items = new ArrayList<UoiData>();
            for (Map<String, String> field : fields) {
                if (!category.get("id").equals(field.get("category")))
                    continue;
                if (field.get("table") != null) {
                    if (!tables.containsKey(field.get("table")))
                        tables.put(field.get("table"), new ArrayList<Map<String, String>>());
                    tables.get(field.get("table")).add(field);
                    continue;
                }
                UoiData item = new UoiData();
                item.setScalarData(new MetaScalar(Integer.parseInt(field.get("legacyId")),
                        metadata.toText(field, asset.getValue(new TeamsIdentifier(field.get("id"))))));
                items.add(item);
            }
            for (List<Map<String, String>> columns : tables.values()) {
                int rows = 0;
                for (Map<String, String> column : columns)
                    rows = Math.max(rows, asset.getValues(new TeamsIdentifier(column.get("id"))).size());
                if (rows == 0)
                    continue;
                int[] ids = new int[columns.size()];
                String[][] values = new String[rows][columns.size()];
                for (int c = 0; c < ids.length; c++) {
                    ids[c] = Integer.parseInt(columns.get(c).get("legacyId"));
                    List<Object> cells = asset.getValues(new TeamsIdentifier(columns.get(c).get("id")));
                    for (int r = 0; r < cells.size(); r++)
                        values[r][c] = metadata.toText(columns.get(c), cells.get(r));
                }
                UoiData item = new UoiData();
                item.setTableData(new MetaTable(ids, values));
                items.add(item);
            }
            data.setUoiData(items.toArray(new UoiData[items.size()]));
            categories.add(data);
        }
        List<Integer> termNodes = asset.getTermNodes();
        NodeData[] nodes = new NodeData[termNodes.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new NodeData();
            nodes[i].setNodeId(termNodes.get(i));
            Map<String, String> term = VocabularyServices.getInstance().find(String.valueOf(termNodes.get(i)));
            nodes[i].setPath(term == null ? null : VocabularyServices.getInstance().path(term));
        }
        List<Object> policies = asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES);
        TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[policies.size()];
        for (int i = 0; i < policyIds.length; i++)
            policyIds[i] = new TeamsNumberIdentifier(((Number) policies.get(i)).longValue());
        return new UoiMetadata(common, categories.toArray(new CategoryData[categories.size()]), nodes, null, policyIds,
                asset.getUserGroups().toArray(new String[0]));
    }

    /** Stores the metadata's values in the asset; a value a field cannot take leaves the asset as it was. */
    static StatMsg write(UoiMetadata data, Asset asset) {
        MetadataServices metadata = MetadataServices.getInstance();
        int model = data.getCommonFields().getModelId();
        Map<TeamsIdentifier, List<Object>> values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
        try {
            for (CategoryData category : data.getCategoryData() == null ? new CategoryData[0] : data.getCategoryData())
                for (UoiData item : category.getUoiData() == null ? new UoiData[0] : category.getUoiData()) {
                    if (item == null)
                        continue;
                    if (item.getScalarData() != null) {
                        Map<String, String> field = field(model, item.getScalarData().getPromptId());
                        List<Object> list = new ArrayList<Object>();
                        Object value = metadata.toValue(field, item.getScalarData().getValue());
                        if (value != null)
                            list.add(value);
                        values.put(new TeamsIdentifier(field.get("id")), list);
                    }
                    MetaTable table = item.getTableData();
                    if (table != null && table.getPromptIds() != null)
                        for (int c = 0; c < table.getPromptIds().length; c++) {
                            Map<String, String> field = field(model, table.getPromptIds()[c]);
                            List<Object> list = new ArrayList<Object>();
                            for (int r = 0; table.getValues() != null && r < table.getValues().length; r++)
                                list.add(metadata.toValue(field, table.getValues()[r][c]));
                            values.put(new TeamsIdentifier(field.get("id")), list);
                        }
                }
        } catch (RuntimeException e) {
            return new StatMsg("A value could not be saved: " + e.getMessage(), -1);
        }
        synchronized (asset) {
            for (Map.Entry<TeamsIdentifier, List<Object>> entry : values.entrySet()) {
                asset.getValues(entry.getKey()).clear();
                asset.getValues(entry.getKey()).addAll(entry.getValue());
            }
            List<Object> modelValue = asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
            modelValue.clear();
            modelValue.add(Integer.valueOf(model));
            if (data.getNodeData() != null) {
                asset.getTermNodes().clear();
                for (NodeData node : data.getNodeData())
                    asset.getTermNodes().add(node.getNodeId());
            }
            // the edit sends no policies when its Security tab was not opened: the asset keeps its own
            if (data.getSecurityPolicyIdArr() != null && data.getSecurityPolicyIdArr().length > 0) {
                asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES).clear();
                for (TeamsNumberIdentifier policyId : data.getSecurityPolicyIdArr())
                    asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES).add(Integer.valueOf((int) policyId.getTeamsNumberId().longValue()));
            }
            if (data.getUserGroups() != null) {
                asset.getUserGroups().clear();
                for (String group : data.getUserGroups())
                    asset.getUserGroups().add(group);
            }
        }
        return new StatMsg(0);
    }

    /** The field record of this legacy id in the model; IllegalArgumentException when the model has none. */
    public static Map<String, String> field(int model, int legacyId) {
        for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(model))
            if (field.get("legacyId").equals(String.valueOf(legacyId)))
                return field;
        throw new IllegalArgumentException("the model has no field " + legacyId);
    }
}
