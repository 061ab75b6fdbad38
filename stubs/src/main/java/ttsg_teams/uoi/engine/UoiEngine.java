/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.sets.Set;
import ttsg_teams.sets.engine.SetsEngine;
import ttsg_teams.uoi.engine.link.LinkType;
import ttsg_teams.uoi.engine.link.LinkTypeReply;
import ttsg_teams.uoi.engine.link.LinkTypeRequest;

/**
 * Legacy UOI (asset) engine over the asset store of AssetServices: assets' metadata by id or by
 * (1-based) position in a result set, deletion, set views and link types.
 */
public class UoiEngine {
    private final TSecCtx ctx;

    public UoiEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    public TSecCtx getSecurityContext() {
        return ctx;
    }

    public UoiMetaFields[] getUoiMetadataFieldsForIds(AssetsAndFields request) throws TUoiException {
        String[] ids = request.getUoiIds();
        UoiMetaFields[] fields = new UoiMetaFields[ids.length];
        for (int i = 0; i < ids.length; i++)
            fields[i] = fields(ids[i]);
        return fields;
    }

    public UoiMetaFields[] getUoiMetadataFieldsSync(UoiMetaFieldsRequestAndListener requestAndListener) throws TUoiException {
        UoiMetaFieldsRequest request = requestAndListener.getUoiMetaFieldsRequest();
        List<AssetIdentifier> ids = resultSet(request.getId().longValue());
        int[] positions = request.getPagePositions();
        List<UoiMetaFields> fields = new ArrayList<UoiMetaFields>();
        for (int position : positions)
            if (position >= 1 && position <= ids.size()) {
                String id = ids.get(position - 1).asString();
                fields.add(fields(id));
            }
        return fields.toArray(new UoiMetaFields[fields.size()]);
    }

    public UoiPos[] getAssetIdsSync(GetPositionUois request) throws TUoiException {
        List<AssetIdentifier> ids = resultSet(request.getListId().getTeamsNumberId().longValue());
        List<UoiPos> found = new ArrayList<UoiPos>();
        for (int position : request.getPositions())
            if (position >= 1 && position <= ids.size())
                found.add(new UoiPos(ids.get(position - 1).asString(), position));
        return found.toArray(new UoiPos[found.size()]);
    }

    /** Deletes (to the recycle bin) the assets at these positions. */
    public UoiManagement deleteUoisForPos(ListPositions positions) throws TUoiException {
        List<AssetIdentifier> ids = resultSet(positions.getListId().longValue());
        for (int position : positions.getPositions())
            if (position >= 1 && position <= ids.size()) {
                Asset asset = AssetServices.getInstance().find(ids.get(position - 1).asString());
                if (asset != null)
                    asset.setDeleted(true);
            }
        return new UoiManagement();
    }

    /** Puts the set's assets in a new result set, the view the hit list pages through. */
    public ViewInfo prepareSetForView(long setId) throws TeamsException {
        Set[] sets = new SetsEngine(ctx).retrieveSets(new String[] {String.valueOf(setId)});
        if (sets.length == 0)
            throw new TUoiException("No set with id " + setId);
        String[] assetIds = sets[0].getAssetIds();
        AssetIdentifier[] ids = new AssetIdentifier[assetIds.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new AssetIdentifier(assetIds[i].trim());
        try {
            long viewId = AssetServices.getInstance().createAssetIdResultSet(ids, new SecuritySession(ctx)).getTeamsNumberId();
            return new ViewInfo(viewId, sets[0].getName(), ids.length, sets[0].getLastUpdateDate());
        } catch (BaseTeamsException e) {
            throw new TUoiException(e);
        }
    }

    public LinkTypeReply getLinkTypes(LinkTypeRequest request) throws TeamsException {
        List<LinkType> found = new ArrayList<LinkType>();
        for (Map<String, String> record : ServerSeed.records("linkType"))
            if (request.getCode().length() == 0 || request.getCode().equalsIgnoreCase(record.get("code")))
                found.add(new LinkType(record));
        return new LinkTypeReply(new StatMsg(0), found.toArray(new LinkType[found.size()]));
    }

    public LinkTypeReply getEditableLinkTypes() throws TeamsException {
        List<LinkType> found = new ArrayList<LinkType>();
        for (Map<String, String> record : ServerSeed.records("linkType"))
            if ("true".equals(record.get("editable")))
                found.add(new LinkType(record));
        return new LinkTypeReply(new StatMsg(0), found.toArray(new LinkType[found.size()]));
    }

    /** The fields of an asset with the session's access to it; a missing asset has none. */
    private UoiMetaFields fields(String id) {
        Asset asset = AssetServices.getInstance().find(id);
        AccessControlDescriptor access = null;
        try {
            if (asset != null)
                access = AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptor(new AssetIdentifier(id), new SecuritySession(ctx));
        } catch (BaseTeamsException e) {
            access = null;
        }
        return new UoiMetaFields(id, asset, access);
    }

    /** The preview files of an asset: its gist is its description. */
    public PreviewFiles getPreviewFiles(String uoiId) throws TUoiException {
        Asset asset = AssetServices.getInstance().find(uoiId);
        if (asset == null)
            throw new TUoiException("No asset with id " + uoiId);
        return new PreviewFiles((String) asset.getValue(new com.eldanex.entity.TeamsIdentifier("ELDANEX.FIELD.DESCRIPTION")));
    }

    /** The metadata of assets for editing: common fields, values by category (as text), security policies. */
    public UoiMetadata[] getUoiMetadata(String[] uoiIds) throws TUoiException {
        UoiMetadata[] metadata = new UoiMetadata[uoiIds.length];
        MetadataServices model = MetadataServices.getInstance();
        for (int i = 0; i < uoiIds.length; i++) {
            Asset asset = AssetServices.getInstance().find(uoiIds[i]);
            if (asset == null)
                throw new TUoiException("No asset with id " + uoiIds[i]);
            Map<Integer, CategoryData> categories = new java.util.TreeMap<Integer, CategoryData>();
            Map<String, List<Map<String, String>>> tables = new java.util.LinkedHashMap<String, List<Map<String, String>>>();
            for (Map<String, String> field : model.records("metadataField")) {
                List<Object> values = asset.getValues(new TeamsIdentifier(field.get("id")));
                if (values.isEmpty() || SECURITY_POLICIES.asString().equals(field.get("id")))
                    continue;
                Integer category = Integer.valueOf(field.get("category"));
                if (!categories.containsKey(category)) {
                    categories.put(category, new CategoryData());
                    categories.get(category).setLegacyId(category.intValue());
                }
                if (field.get("table") == null)
                    categories.get(category).AddUoi(new MetaScalar(Integer.parseInt(field.get("legacyId")), text(values.get(0))));
                else {
                    if (!tables.containsKey(field.get("table")))
                        tables.put(field.get("table"), new ArrayList<Map<String, String>>());
                    tables.get(field.get("table")).add(field);
                }
            }
            for (List<Map<String, String>> columns : tables.values()) {
                int rows = 0;
                for (Map<String, String> column : columns)
                    rows = Math.max(rows, asset.getValues(new TeamsIdentifier(column.get("id"))).size());
                int[] ids = new int[columns.size()];
                String[][] values = new String[rows][columns.size()];
                for (int c = 0; c < ids.length; c++) {
                    ids[c] = Integer.parseInt(columns.get(c).get("legacyId"));
                    List<Object> column = asset.getValues(new TeamsIdentifier(columns.get(c).get("id")));
                    for (int r = 0; r < column.size(); r++)
                        values[r][c] = text(column.get(r));
                }
                CategoryData category = categories.get(Integer.valueOf(columns.get(0).get("category")));
                UoiData[] data = java.util.Arrays.copyOf(category.getUoiData(), category.getUoiData().length + 1);
                data[data.length - 1] = new UoiData();
                data[data.length - 1].setTableData(new MetaTable(ids, values));
                category.setUoiData(data);
            }
            List<Object> policyValues = asset.getValues(SECURITY_POLICIES);
            com.eldanex.entity.TeamsNumberIdentifier[] policies = new com.eldanex.entity.TeamsNumberIdentifier[policyValues.size()];
            for (int p = 0; p < policies.length; p++)
                policies[p] = new com.eldanex.entity.TeamsNumberIdentifier(((Number) policyValues.get(p)).longValue());
            metadata[i] = new UoiMetadata(fields(uoiIds[i]).getCommonFields(),
                    categories.values().toArray(new CategoryData[categories.size()]), new NodeData[0], null, policies, null);
        }
        return metadata;
    }

    /** Locks an asset for the session's user; status -1 with the reason when it can't be. */
    public StatMsg lockUoiMetadata(String uoiId) throws TUoiException {
        try {
            AssetServices.getInstance().lockAsset(new AssetIdentifier(uoiId), new SecuritySession(ctx));
            return new StatMsg(0);
        } catch (BaseTeamsException e) {
            return new StatMsg(e.getMessage(), -1);
        }
    }

    public StatMsg unlockUoiMetadata(String uoiId) throws TUoiException {
        try {
            AssetServices.getInstance().unlockAsset(new AssetIdentifier(uoiId), new SecuritySession(ctx));
            return new StatMsg(0);
        } catch (BaseTeamsException e) {
            return new StatMsg(e.getMessage(), -1);
        }
    }

    /**
     * Writes edited metadata into the assets: each scalar and table value given (by legacy field
     * id) replaces the field's values, and the security policies when given. Each result carries
     * its status: -1 with the reason when the asset is missing, locked by another user or a value
     * does not fit its field.
     */
    public UoiMetadata[] saveMetadata(String userId, UoiMetadata[] metadata) throws TUoiException {
        MetadataServices model = MetadataServices.getInstance();
        for (UoiMetadata data : metadata) {
            String id = data.getCommonFields().getUoiId();
            Asset asset = AssetServices.getInstance().find(id);
            String holder = AssetServices.getInstance().lockHolder(id);
            if (asset == null || (holder != null && !holder.equals(ctx.getLoginName()))) {
                data.setStatMsg(new StatMsg(asset == null ? "No asset with id " + id : "Asset " + id + " is locked by " + holder, -1));
                continue;
            }
            try {
                Map<TeamsIdentifier, List<Object>> values = new java.util.LinkedHashMap<TeamsIdentifier, List<Object>>();
                for (CategoryData category : data.getCategoryData() == null ? new CategoryData[0] : data.getCategoryData())
                    for (UoiData item : category.getUoiData()) {
                        if (item != null && item.getScalarData() != null) {
                            Map<String, String> field = model.find("metadataField", "legacyId", String.valueOf(item.getScalarData().getPromptId()));
                            Object value = field == null ? null : model.toValue(field, item.getScalarData().getValue());
                            if (field != null)
                                values.put(new TeamsIdentifier(field.get("id")), value == null ? new ArrayList<Object>() : new ArrayList<Object>(java.util.Collections.singletonList(value)));
                        }
                        MetaTable table = item == null ? null : item.getTableData();
                        for (int c = 0; table != null && c < table.getPromptIds().length; c++) {
                            Map<String, String> field = model.find("metadataField", "legacyId", String.valueOf(table.getPromptIds()[c]));
                            List<Object> column = new ArrayList<Object>();
                            for (String[] row : table.getValues())
                                if (field != null && row[c] != null && model.toValue(field, row[c]) != null)
                                    column.add(model.toValue(field, row[c]));
                            if (field != null)
                                values.put(new TeamsIdentifier(field.get("id")), column);
                        }
                    }
                if (data.getSecurityPolicyIdArr() != null) {
                    List<Object> policies = new ArrayList<Object>();
                    for (com.eldanex.entity.TeamsNumberIdentifier policy : data.getSecurityPolicyIdArr())
                        policies.add(Integer.valueOf(policy.getTeamsNumberId().intValue()));
                    values.put(SECURITY_POLICIES, policies);
                }
                synchronized (asset) {
                    for (Map.Entry<TeamsIdentifier, List<Object>> entry : values.entrySet()) {
                        asset.getValues(entry.getKey()).clear();
                        asset.getValues(entry.getKey()).addAll(entry.getValue());
                    }
                }
                data.setStatMsg(new StatMsg(0));
            } catch (IllegalArgumentException e) {
                data.setStatMsg(new StatMsg("A value does not fit its field: " + e.getMessage(), -1));
            }
        }
        return metadata;
    }

    private static final TeamsIdentifier SECURITY_POLICIES = new TeamsIdentifier("ELDANEX.FIELD.SECURITY POLICIES");

    private static String text(Object value) {
        return new com.eldanex.metadata.MetadataValue(value).getStringValue();
    }

    private List<AssetIdentifier> resultSet(long resultSetId) throws TUoiException {
        List<AssetIdentifier> ids = AssetServices.getInstance().retrieveResultSet(resultSetId);
        if (ids == null)
            throw new TUoiException("No result set with id " + resultSetId);
        return ids;
    }

    /** Adds what the engine's user may do with the asset to its common fields. */
    private UoiMetaFields describe(UoiMetaFields fields) throws TUoiException {
        AssetIdentifier assetId = new AssetIdentifier(fields.getCommonFields().getUoiId());
        try {
            fields.getCommonFields().setAccessControlDescriptor((AccessControlDescriptor) AssetSecurityServices.getInstance()
                    .retrieveAssetAccessControlDescriptors(new AssetIdentifier[] {assetId}, new SecuritySession(ctx))
                    .getAssociatedObjectForAssetId(assetId));
        } catch (BaseTeamsException e) {
            throw new TUoiException(e.getMessage());
        }
        return fields;
    }

    /** The assets in the recycle bin that the user may see: the user's own, or all for an administrator. */
    public UoiManagement listDeletedUois() throws TUoiException {
        List<DeletedUoiInfo> found = new ArrayList<DeletedUoiInfo>();
        for (Asset asset : AssetServices.getInstance().all())
            if (asset.isDeleted() && mayHandle(asset, false))
                found.add(new DeletedUoiInfo(asset.getAssetId().asString(), asset.getName(), String.valueOf(asset.getDeletionStateLastUpdateDate()),
                        asset.getContentType(), asset.getDeletionStateUserId(), null, "FULL"));
        UoiManagement result = new UoiManagement();
        result.setUoiList(found.toArray(new DeletedUoiInfo[found.size()]));
        return result;
    }

    /** Removes the listed deleted assets for good. */
    public UoiManagement purgeUois(UoiManagement request) throws TUoiException {
        return handleDeleted(request, true);
    }

    /** Takes the listed assets out of the recycle bin. */
    public UoiManagement undeleteUois(UoiManagement request) throws TUoiException {
        return handleDeleted(request, false);
    }

    private UoiManagement handleDeleted(UoiManagement request, boolean purge) {
        AssetServices store = AssetServices.getInstance();
        for (DeletedUoiInfo info : request.getUoiList()) {
            Asset asset = store.find(info.getUoiId());
            if (asset == null || !asset.isDeleted() || !mayHandle(asset, request.isAllowOperationsOnAssetsLockedByOtherUsers()))
                request.setErrorCode(UoiManagement.NOT_ALLOWED);
            else if (purge)
                store.purge(info.getUoiId());
            else
                asset.setDeleted(false, null);
        }
        return request;
    }

    private boolean mayHandle(Asset asset, boolean otherUsers) {
        return otherUsers || ctx.isSystemAdministrator() || ctx.getUserId().equals(asset.getDeletionStateUserId());
    }
}
