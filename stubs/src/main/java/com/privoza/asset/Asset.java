/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.io.Serializable;
import java.util.Enumeration;

import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.privoza.meta.Property;
import com.privoza.meta.PropertyList;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.meta.ScalarProperty;
import com.privoza.workflow.ParticipantFactory;
import com.privoza.workflow.ProjectFactory;
import com.privoza.workflow.WorkflowPropertyManager;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy API view of a stored asset (com.eldanex.asset.Asset of AssetServices). */
public class Asset implements Serializable {
    private final AssetIdentifier id;
    private final TSecCtx ctx;

    Asset(AssetIdentifier id, TSecCtx ctx) {
        this.id = id;
        this.ctx = ctx;
    }

    public AssetIdentifier getId() {
        return id;
    }

    public TSecCtx getTSecCtx() {
        return ctx;
    }

    /**
     * The asset's values of these properties, each named by its field's name or by its field id
     * without the "ELDANEX.FIELD." prefix (e.g. "Asset Name").
     */
    public PropertyList retrieveModelProperties(String[] names) throws TeamsException {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        if (asset == null)
            throw new TeamsException("No asset with id " + id);
        PropertyList list = new PropertyList();
        for (String name : names)
            for (java.util.Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
                if (name.equalsIgnoreCase(field.get("name")) || name.equalsIgnoreCase(field.get("id").replaceFirst("^ELDANEX\\.FIELD\\.", ""))) {
                    Object value = asset.getValue(new TeamsIdentifier(field.get("id")));
                    java.util.Map<String, String> named = new java.util.HashMap<String, String>(field);
                    named.put("name", name);
                    ScalarProperty property = new ScalarProperty(named);
                    property.setValue(value == null ? null : new com.eldanex.metadata.MetadataValue(value).getStringValue());
                    list.addProperty(property);
                    break;
                }
        return list;
    }

    private PrefetchPropertyList prefetch = new PrefetchPropertyList();

    void setPrefetch(PrefetchPropertyList prefetch) {
        this.prefetch = prefetch == null ? new PrefetchPropertyList() : prefetch;
    }

    /**
     * The values of the properties read with the asset (its collection's prefetch list). A property
     * of the Participant or Project model is read from the workflow's participant or project of this
     * id, any other from the asset store (as retrieveModelProperties).
     */
    public PropertyList getPrefetchedProperties() throws TeamsException {
        PropertyList list = new PropertyList();
        for (String[] property : prefetch.getProperties()) {
            String value;
            if (WorkflowPropertyManager.PARTICIPANT_MODEL_NAME.equals(property[0]))
                value = ParticipantFactory.retrieveParticipant(id.getAssetId(), ctx).getPropertyValue(property[1]);
            else if (WorkflowPropertyManager.PROJECT_MODEL_NAME.equals(property[0]))
                value = ProjectFactory.retrieveProject(id.getAssetId(), ctx).getPropertyValue(property[1]);
            else {
                Property stored = retrieveModelProperties(new String[] {property[1]}).getProperty(property[1]);
                value = stored == null ? null : stored.getValue();
            }
            java.util.Map<String, String> field = new java.util.HashMap<String, String>();
            java.util.Map<String, String> known = MetadataServices.getInstance().find("metadataField", "name", property[1]);
            if (known != null)
                field.putAll(known);
            field.put("name", property[1]);
            ScalarProperty scalar = new ScalarProperty(field);
            scalar.setValue(value);
            if (list.getProperty(property[1]) == null)
                list.addProperty(scalar);
        }
        return list;
    }

    /** The name of the asset's model (from its MODEL field, a legacy model id). */
    public String getModel() {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        Object modelId = asset == null ? null : asset.getValue(com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
        java.util.Map<String, String> model = modelId == null ? null
                : MetadataServices.getInstance().find("metadataModel", "legacyId", String.valueOf(modelId));
        return model == null ? null : model.get("name");
    }

    public boolean isDeleted() {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        return asset == null || asset.isDeleted();
    }

    /** The store keeps one version of each asset, so it is always the latest. */
    public boolean isLatestVersion() {
        return true;
    }

    /** All versions of the asset: the store keeps only this one. */
    public AssetCollection retrieveAllVersions(boolean includeThis) {
        AssetCollection versions = new AssetCollection();
        versions.addAsset(this);
        return versions;
    }

    /** What the security policies applied to the asset let the session's user do. */
    public AccessControlDescriptor getAccessControlDescriptor() throws TeamsException {
        try {
            com.eldanex.asset.AssetIdentifier assetId = new com.eldanex.asset.AssetIdentifier(id.getAssetId());
            AccessControlDescriptor access = (AccessControlDescriptor) AssetSecurityServices.getInstance()
                    .retrieveAssetAccessControlDescriptors(new com.eldanex.asset.AssetIdentifier[] {assetId}, new SecuritySession(ctx))
                    .getAssociatedObjectForAssetId(assetId);
            if (access == null)
                throw new TeamsException("No asset with id " + id);
            return access;
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
    }
}
