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
                    asset.setDeleted(true, ctx.getUserId());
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

    /** Puts the assets an asset links to by this link type (the seed's "assetLink" records) in a new result set. */
    public ViewInfo prepareLinkForView(String uoiId, String linkType) throws TeamsException {
        List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
        for (Map<String, String> link : ServerSeed.records("assetLink"))
            if (uoiId.equals(link.get("from")) && linkType.equalsIgnoreCase(link.get("type")))
                ids.add(new AssetIdentifier(link.get("to")));
        try {
            long viewId = AssetServices.getInstance().createAssetIdResultSet(ids.toArray(new AssetIdentifier[ids.size()]),
                    new SecuritySession(ctx)).getTeamsNumberId();
            return new ViewInfo(viewId, linkType, ids.size(), null);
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

    /** The asset's preview files; its gist is its description. */
    public PreviewFiles getPreviewFiles(String uoiId) throws TUoiException {
        Asset asset = AssetServices.getInstance().find(uoiId);
        if (asset == null)
            throw new TUoiException("No asset " + uoiId);
        Object description = asset.getValue(new com.eldanex.entity.TeamsIdentifier("ELDANEX.FIELD.DESCRIPTION"));
        return new PreviewFiles(description == null ? null : description.toString());
    }

    /** The metadata of each asset (null for one that is not stored), values by category as the edit screens read them. */
    public UoiMetadata[] getUoiMetadata(String[] uoiIds) throws TUoiException {
        UoiMetadata[] metadata = new UoiMetadata[uoiIds.length];
        for (int i = 0; i < uoiIds.length; i++) {
            Asset asset = AssetServices.getInstance().find(uoiIds[i]);
            if (asset != null)
                metadata[i] = LegacyMetadata.read(asset, ctx);
        }
        return metadata;
    }

    /** Locks an asset for editing by the context's user: status 0 when it is locked, -1 when another user holds it or it is missing. */
    public StatMsg lockUoiMetadata(String uoiId) throws TUoiException {
        if (AssetServices.getInstance().lock(uoiId, ctx.getUserId()))
            return new StatMsg(0);
        return new StatMsg("The asset " + uoiId + " is locked by another user or does not exist.", -1);
    }

    public StatMsg unlockUoiMetadata(String uoiId) throws TUoiException {
        if (AssetServices.getInstance().unlock(uoiId, ctx.getUserId()))
            return new StatMsg(0);
        return new StatMsg("The asset " + uoiId + " is not locked by you.", -1);
    }

    /** Saves each asset's metadata; each result's status is 0, or -1 with the reason it could not be saved. */
    public UoiMetadata[] saveMetadata(String userId, UoiMetadata[] metadata) throws TUoiException {
        UoiMetadata[] results = new UoiMetadata[metadata.length];
        for (int i = 0; i < metadata.length; i++) {
            String uoiId = metadata[i].getCommonFields().getUoiId();
            Asset asset = AssetServices.getInstance().find(uoiId);
            String holder = AssetServices.getInstance().retrieveLockHolder(new AssetIdentifier(uoiId));
            results[i] = metadata[i];
            if (asset == null)
                results[i].setStatMsg(new StatMsg("The asset " + uoiId + " does not exist.", -1));
            else if (holder != null && !holder.equals(userId))
                results[i].setStatMsg(new StatMsg("The asset " + uoiId + " is locked by another user.", -1));
            else
                results[i].setStatMsg(LegacyMetadata.write(metadata[i], asset));
        }
        return results;
    }

    private List<AssetIdentifier> resultSet(long resultSetId) throws TUoiException {
        List<AssetIdentifier> ids = AssetServices.getInstance().retrieveResultSet(resultSetId);
        if (ids == null)
            throw new TUoiException("No result set with id " + resultSetId);
        return ids;
    }

    /** The assets in the recycle bin that the user may see: the user's own, or all for an administrator. */
    public UoiManagement listDeletedUois() throws TUoiException {
        List<DeletedUoiInfo> found = new ArrayList<DeletedUoiInfo>();
        for (Asset asset : AssetServices.getInstance().all())
            if (asset.isDeleted() && mayHandle(asset, false))
                found.add(new DeletedUoiInfo(asset.getAssetId().asString(), asset.getName(), String.valueOf(asset.getDeletionStateLastUpdateDate()),
                        asset.getContentType(), asset.getDeletionStateUserId(), null, null));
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

    /**
     * Checks an asset's content out to this session's user (content state LOCKED). Status 0 when
     * done; -1 for no such asset, -2 when it is deleted or already checked out.
     */
    public StatMsg lockUoiContent(String uoiId) throws TUoiException {
        Asset asset = AssetServices.getInstance().find(uoiId);
        if (asset == null)
            return new StatMsg("No asset with id " + uoiId, -1);
        synchronized (asset) {
            if (asset.isDeleted() || "LOCKED".equals(asset.getContentState()))
                return new StatMsg("The asset " + uoiId + " is deleted or already checked out", -2);
            asset.setContentLock(ctx.getUserId());
        }
        return new StatMsg(0);
    }

    /** Ends the check-out of an asset's content, by the user who has it (or a system administrator). */
    public StatMsg unlockUoiContent(String uoiId) throws TUoiException {
        Asset asset = AssetServices.getInstance().find(uoiId);
        if (asset == null)
            return new StatMsg("No asset with id " + uoiId, -1);
        synchronized (asset) {
            if (!"LOCKED".equals(asset.getContentState())
                    || !(ctx.getUserId().equals(asset.getContentStateUserId()) || ctx.isSystemAdministrator()))
                return new StatMsg("The asset " + uoiId + " is not checked out by you", -2);
            asset.setContentLock(null);
        }
        return new StatMsg(0);
    }

    /** The assets this session's user has checked out. */
    public GetContentLockedUoisReply getContentLockedUois() throws TUoiException {
        List<LockedUoi> locked = new ArrayList<LockedUoi>();
        for (Asset asset : AssetServices.getInstance().all())
            if (!asset.isDeleted() && "LOCKED".equals(asset.getContentState())
                    && ctx.getUserId().equals(asset.getContentStateUserId())) {
                LockedUoi lockedUoi = new LockedUoi();
                lockedUoi.setId(asset.getAssetId().asString());
                locked.add(lockedUoi);
            }
        return new GetContentLockedUoisReply(locked.toArray(new LockedUoi[locked.size()]));
    }

    /** The content files of the assets: the master file of each that has one. */
    public ObjStkArray getObjectStackMetadata(String[] uoiIds) throws TUoiException {
        List<ObjStk> files = new ArrayList<ObjStk>();
        for (String id : uoiIds) {
            Asset asset = AssetServices.getInstance().find(id);
            if (asset != null && asset.getMasterContentInfo() != null)
                files.add(new ObjStk(id, asset.getMasterContentInfo().getFile().getName()));
        }
        return new ObjStkArray(files.toArray(new ObjStk[files.size()]));
    }

    /** Moves the assets to the recycle bin; an asset checked out by someone else, or missing, fails. */
    public UoiManagement deleteUois(UoiManagement request) throws TUoiException {
        List<DeletedUoiInfo> failed = new ArrayList<DeletedUoiInfo>();
        for (DeletedUoiInfo info : request.getUoiList()) {
            Asset asset = AssetServices.getInstance().find(info.getUoiId());
            if (asset == null) {
                info.setErrorCode("ComponentMsg655360");
                failed.add(info);
                continue;
            }
            synchronized (asset) {
                if ("LOCKED".equals(asset.getContentState()) && !ctx.getUserId().equals(asset.getContentStateUserId())) {
                    info.setErrorCode("ComponentMsg655361");
                    info.setName(asset.getName());
                    failed.add(info);
                } else {
                    asset.setDeleted(true, ctx.getUserId());
                }
            }
        }
        UoiManagement reply = new UoiManagement();
        reply.setUserId(request.getUserId());
        reply.setUoiList(failed.toArray(new DeletedUoiInfo[failed.size()]));
        reply.setErrorCode(failed.isEmpty() ? 0 : 1);
        return reply;
    }
}
