/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import com.eldanex.asset.services.AssetServices;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.query.PropertyCondition;
import com.privoza.query.Query;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;
import com.privoza.workflow.WorkflowPropertyManager;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Finds legacy API assets in the asset store. */
public class AssetFactory {
    private static final AssetFactory instance = new AssetFactory();

    public static AssetFactory getAssetFactory() {
        return instance;
    }

    /** The asset with this id, or null when there is none (or it is deleted). */
    public Asset findAsset(AssetIdentifier id, TSecCtx ctx) throws TeamsException {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        return asset == null || asset.isDeleted() ? null : new Asset(id, ctx);
    }

    /** The same, the properties to prefetch being read when asked for. */
    public Asset findAsset(AssetIdentifier id, TSecCtx ctx, PrefetchPropertyList properties) throws TeamsException {
        Asset asset = findAsset(id, ctx);
        if (asset != null)
            asset.setPrefetch(properties);
        return asset;
    }

    /**
     * The objects of the query's model that meet its condition: the workflow's participants or projects
     * for those models, else the stored (not deleted) assets of the model; sorted by the query's sort
     * property, at most its maximum hits (0: all).
     */
    public AssetCollection retrieveAssets(Query query, TSecCtx ctx) throws TeamsException {
        final PropertyCondition condition = query.getPropertyCondition();
        String model = condition.getModelName();
        java.util.List<Asset> found = new java.util.ArrayList<Asset>();
        final java.util.Map<Asset, java.util.function.Function<String, String>> values = new java.util.HashMap<Asset, java.util.function.Function<String, String>>();
        java.util.List<String> ids = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME.equals(model) ? ParticipantFactory.retrieveParticipantIDs()
                : WorkflowPropertyManager.PROJECT_MODEL_NAME.equals(model) ? ProjectFactory.retrieveProjectIDs() : null;
        if (ids != null) {
            for (String id : ids) {
                final Participant participant = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME.equals(model) ? ParticipantFactory.retrieveParticipant(id, ctx) : null;
                final Project project = participant == null ? ProjectFactory.retrieveProject(id, ctx) : null;
                Asset asset = new Asset(AssetIdentifier.fromString(id), ctx);
                values.put(asset, name -> participant != null ? participant.getPropertyValue(name) : project.getPropertyValue(name));
            }
        } else {
            for (com.eldanex.asset.Asset stored : AssetServices.getInstance().all()) {
                final Asset asset = new Asset(AssetIdentifier.fromString(stored.getAssetId().asString()), ctx);
                if (stored.isDeleted() || !model.equalsIgnoreCase(asset.getModel()))
                    continue;
                values.put(asset, name -> {
                    try {
                        com.privoza.meta.Property p = asset.retrieveModelProperties(new String[] {name}).getProperty(name);
                        return p == null ? null : p.getValue();
                    } catch (TeamsException e) {
                        return null;
                    }
                });
            }
        }
        for (java.util.Map.Entry<Asset, java.util.function.Function<String, String>> e : values.entrySet())
            if (condition.matches(e.getValue()))
                found.add(e.getKey());
        final String sort = query.getSortProperty();
        found.sort((a, b) -> sort == null ? a.getId().getAssetId().compareTo(b.getId().getAssetId())
                : String.valueOf(values.get(a).apply(sort)).compareToIgnoreCase(String.valueOf(values.get(b).apply(sort))));
        AssetCollection collection = new AssetCollection();
        for (int i = 0; i < found.size() && (query.getMaximumHits() <= 0 || i < query.getMaximumHits()); i++)
            collection.addAsset(found.get(i));
        return collection;
    }
}
