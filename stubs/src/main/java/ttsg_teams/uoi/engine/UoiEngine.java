/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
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
            fields[i] = new UoiMetaFields(ids[i], AssetServices.getInstance().find(ids[i]));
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
                fields.add(new UoiMetaFields(id, AssetServices.getInstance().find(id)));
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

    /** The content data of the store's assets with these ids; unknown ids are left out. */
    public UoiContentDataList getUoiContentData(String[] uoiIds) throws TeamsException {
        java.util.List<UoiContentData> found = new java.util.ArrayList<UoiContentData>();
        for (String id : uoiIds) {
            com.eldanex.asset.Asset asset = com.eldanex.asset.services.AssetServices.getInstance().find(id);
            if (asset != null)
                found.add(new UoiContentData(asset));
        }
        return new UoiContentDataList(new ttsg_teams.common.xdr.StatMsg(0), found.toArray(new UoiContentData[found.size()]));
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

    private List<AssetIdentifier> resultSet(long resultSetId) throws TUoiException {
        List<AssetIdentifier> ids = AssetServices.getInstance().retrieveResultSet(resultSetId);
        if (ids == null)
            throw new TUoiException("No result set with id " + resultSetId);
        return ids;
    }
}
