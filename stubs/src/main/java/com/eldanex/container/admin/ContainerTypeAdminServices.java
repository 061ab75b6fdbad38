/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container.admin;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerType;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.security.SecuritySession;

/**
 * The folder types, seeded from the "containerType" records (model, flags, children and groups:
 * comma separated ids, oneLevel and allLevels: the inherited field ids), with their images and
 * inherited fields. What folders there are comes from ContainerServices.
 */
public class ContainerTypeAdminServices {
    private static ContainerTypeAdminServices instance;
    private final Map<String, ContainerType> types = new LinkedHashMap<String, ContainerType>();
    private final Map<String, List<InheritedMetadataField>> inherited = new HashMap<String, List<InheritedMetadataField>>();
    /** The images by their id: name, MIME type and bytes. */
    private final Map<String, ContentInfo> images = new HashMap<String, ContentInfo>();
    private final Map<String, byte[]> imageBytes = new HashMap<String, byte[]>();
    private long nextImageId = 1;

    public static synchronized ContainerTypeAdminServices getInstance() {
        if (instance == null)
            instance = new ContainerTypeAdminServices();
        return instance;
    }

    private ContainerTypeAdminServices() {
        for (Map<String, String> r : ServerSeed.records("containerType")) {
            ContainerType t = new ContainerType();
            t.setId(new TeamsIdentifier(r.get("id")));
            t.setName(r.get("name"));
            t.setDescription(r.get("description"));
            t.setMetadataModelId(new TeamsIdentifier(r.get("model")));
            t.setRoot("true".equals(r.get("root")));
            t.setAssets("true".equals(r.get("assets")));
            t.setRestrictedToHaveSingleParent("true".equals(r.get("singleParent")));
            t.setInactive("true".equals(r.get("inactive")));
            for (String child : split(r.get("children")))
                t.getChildTypes().add(new TeamsIdentifier(child));
            t.setContainerChildrenRestricted(r.get("children") != null);
            if (r.get("groups") != null) {
                t.setUserGroupsRestricted(true);
                t.setAllowableUserGroups(new ArrayList<TeamsNumberIdentifier>());
                for (String group : split(r.get("groups")))
                    t.getAllowableUserGroups().add(new TeamsNumberIdentifier(Long.valueOf(group)));
            }
            types.put(r.get("id"), t);
            List<InheritedMetadataField> fields = new ArrayList<InheritedMetadataField>();
            for (String field : split(r.get("oneLevel")))
                fields.add(new InheritedMetadataField(field, InheritedMetadataField.InheritanceType.ONE_LEVEL));
            for (String field : split(r.get("allLevels")))
                fields.add(new InheritedMetadataField(field, InheritedMetadataField.InheritanceType.ALL_LEVELS));
            inherited.put(r.get("id"), fields);
        }
    }

    private static String[] split(String list) {
        return list == null || list.trim().length() == 0 ? new String[0] : list.trim().split("\\s*,\\s*");
    }

    private static ContainerType copy(ContainerType t) {
        ContainerType c = new ContainerType();
        c.setId(t.getId());
        c.setName(t.getName());
        c.setDescription(t.getDescription());
        c.setMetadataModelId(t.getMetadataModelId());
        c.setInactive(t.isInactive());
        c.setRoot(t.isRoot());
        c.setAssets(t.isAssets());
        c.setRestrictedToHaveSingleParent(t.isRestrictedToHaveSingleParent());
        c.setContainerChildrenRestricted(t.isContainerChildrenRestricted());
        c.setChildTypes(new ArrayList<TeamsIdentifier>(t.getChildTypes()));
        c.setUserGroupsRestricted(t.isUserGroupsRestricted());
        c.setAllowableUserGroups(t.getAllowableUserGroups() == null ? null
                : new ArrayList<TeamsNumberIdentifier>(t.getAllowableUserGroups()));
        c.setThumbNailId(t.getThumbNailId());
        c.setPreviewId(t.getPreviewId());
        return c;
    }

    private ContainerType type(TeamsIdentifier id) throws BaseTeamsException {
        ContainerType t = id == null ? null : types.get(id.asString());
        if (t == null)
            throw new BaseTeamsException("message.error.containertype.notfound", "No folder type with id " + id);
        return t;
    }

    public synchronized List<ContainerType> getAllContainerTypes(SecuritySession session) throws BaseTeamsException {
        List<ContainerType> list = new ArrayList<ContainerType>();
        for (ContainerType t : types.values())
            list.add(copy(t));
        return list;
    }

    /** The folder type, or null when there is none with this id. */
    public synchronized ContainerType getContainerType(String id, SecuritySession session) throws BaseTeamsException {
        ContainerType t = id == null ? null : types.get(id);
        return t == null ? null : copy(t);
    }

    /** The folder type of this name (any case), or null. */
    public synchronized ContainerType getContainerTypeByName(String name, SecuritySession session) throws BaseTeamsException {
        for (ContainerType t : types.values())
            if (t.getName() != null && t.getName().equalsIgnoreCase(name))
                return copy(t);
        return null;
    }

    /** A new folder type needs an id that no other type has, and a name. */
    public synchronized ContainerType createContainerType(ContainerType type, SecuritySession session) throws BaseTeamsException {
        if (type.getId() == null || type.getId().asString().trim().length() == 0)
            throw new BaseTeamsException("message.error.containertype.id", "A folder type needs an id");
        if (types.containsKey(type.getId().asString()))
            throw new BaseTeamsException("message.error.containertype.duplicate", "Folder type " + type.getId() + " already exists");
        check(type);
        types.put(type.getId().asString(), copy(type));
        inherited.put(type.getId().asString(), new ArrayList<InheritedMetadataField>());
        return copy(type);
    }

    public synchronized void updateContainerType(ContainerType type, SecuritySession session) throws BaseTeamsException {
        ContainerType stored = type(type.getId());
        check(type);
        ContainerType c = copy(type);
        c.setChildTypes(stored.getChildTypes());
        types.put(type.getId().asString(), c);
    }

    private static void check(ContainerType type) throws BaseTeamsException {
        if (type.getName() == null || type.getName().trim().length() == 0)
            throw new BaseTeamsException("message.error.containertype.name", "A folder type needs a name");
        if (type.getMetadataModelId() == null)
            throw new BaseTeamsException("message.error.containertype.model", "A folder type needs a metadata model");
    }

    /** Removes a folder type that no folder has; it stops being the allowed child of other types. */
    public synchronized void removeContainerType(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        type(id);
        if (!getAssociatedContainers(id, session).isEmpty())
            throw new BaseTeamsException("message.error.containertype.inuse", "Folders of folder type " + id + " exist");
        types.remove(id.asString());
        inherited.remove(id.asString());
        for (ContainerType t : types.values())
            t.getChildTypes().remove(id);
    }

    public synchronized void addChildContainerType(TeamsIdentifier id, TeamsIdentifier childId, SecuritySession session)
            throws BaseTeamsException {
        ContainerType t = type(id);
        type(childId);
        if (!t.getChildTypes().contains(childId))
            t.getChildTypes().add(childId);
    }

    public synchronized void removeAllowedChildren(TeamsIdentifier id, List<TeamsIdentifier> childIds, SecuritySession session)
            throws BaseTeamsException {
        type(id).getChildTypes().removeAll(new ArrayList<TeamsIdentifier>(childIds));
    }

    public synchronized List<InheritedMetadataField> getInheritedFields(TeamsIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        type(id);
        return new ArrayList<InheritedMetadataField>(inherited.get(id.asString()));
    }

    /** Replaces the fields that the folders of the type hand down, one level and all levels. */
    public synchronized void updateInheritedFields(TeamsIdentifier id, List<TeamsIdentifier> oneLevel, List<TeamsIdentifier> allLevels,
            boolean set, SecuritySession session) throws BaseTeamsException {
        type(id);
        List<InheritedMetadataField> fields = new ArrayList<InheritedMetadataField>();
        for (TeamsIdentifier field : oneLevel)
            fields.add(new InheritedMetadataField(field.asString(), InheritedMetadataField.InheritanceType.ONE_LEVEL));
        for (TeamsIdentifier field : allLevels)
            fields.add(new InheritedMetadataField(field.asString(), InheritedMetadataField.InheritanceType.ALL_LEVELS));
        inherited.put(id.asString(), fields);
    }

    /** Keeps the image file as the type's thumbnail or preview. */
    public synchronized void setThumbnail(TeamsIdentifier id, ContentInfo content, ContentDataRequest request,
            ContainerTypeAdminConstants.ThumbnailSize size, SecuritySession session) throws BaseTeamsException {
        ContainerType t = type(id);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(content.getFile().toPath());
        } catch (IOException e) {
            throw new BaseTeamsException("message.error.containertype.image", "Cannot read " + content.getFile().getName(), e);
        }
        String imageId = String.valueOf(nextImageId++);
        ContentInfo image = new ContentInfo();
        image.setName(content.getFile().getName());
        image.setMimeType(URLConnection.guessContentTypeFromName(image.getName()));
        images.put(imageId, image);
        imageBytes.put(imageId, bytes);
        if (size == ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL)
            t.setThumbNailId(new TeamsIdentifier(imageId));
        else
            t.setPreviewId(new TeamsIdentifier(imageId));
    }

    /** The type's thumbnail or preview, or null when it has none. */
    public synchronized ContentInfo getThumbnail(TeamsIdentifier id, ContainerTypeAdminConstants.ThumbnailSize size,
            RenditionLoadRequest load, ContentDataRequest request, SecuritySession session) throws BaseTeamsException {
        ContainerType t = type(id);
        TeamsIdentifier imageId = size == ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL ? t.getThumbNailId() : t.getPreviewId();
        if (imageId == null || !images.containsKey(imageId.asString()))
            return null;
        ContentInfo stored = images.get(imageId.asString());
        ContentInfo image = new ContentInfo();
        image.setName(stored.getName());
        image.setMimeType(stored.getMimeType());
        image.setContentData(new ContentData(imageBytes.get(imageId.asString())));
        return image;
    }

    /** The folders of the type. */
    public List<Container> getAssociatedContainers(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Container folder : ContainerServices.getInstance().all())
            if (folder.getContainerTypeId().equals(id))
                found.add(folder);
        return found;
    }

    /** The folders of the type that stand at the root (they have no parent folder). */
    public List<Container> getRootContainerLinksForContainerType(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Container folder : getAssociatedContainers(id, session))
            if (folder.getParentId() == null)
                found.add(folder);
        return found;
    }

    /** The assets in the folders of the type. */
    public List<Asset> getContainedAssets(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        List<Asset> found = new ArrayList<Asset>();
        for (Container folder : getAssociatedContainers(id, session))
            for (TeamsIdentifier assetId : folder.getAssetIds())
                if (AssetServices.getInstance().find(assetId.asString()) != null)
                    found.add(AssetServices.getInstance().find(assetId.asString()));
        return found;
    }

    /** Whether a folder of the child type stands in a folder of the parent type. */
    public boolean isRelationExistingForContainer(TeamsIdentifier parentTypeId, TeamsIdentifier childTypeId, SecuritySession session)
            throws BaseTeamsException {
        ContainerServices folders = ContainerServices.getInstance();
        for (Container folder : getAssociatedContainers(childTypeId, session))
            for (Container parent : folders.getParentContainers(folder.getContainerId(), null, session))
                if (parent.getContainerTypeId().equals(parentTypeId))
                    return true;
        return false;
    }

    /** The folder types whose folders have this model. */
    public synchronized List<TeamsIdentifier> getAssoicatedContainerTypesForModelId(TeamsIdentifier modelId, SecuritySession session)
            throws BaseTeamsException {
        List<TeamsIdentifier> found = new ArrayList<TeamsIdentifier>();
        for (ContainerType t : types.values())
            if (modelId.equals(t.getMetadataModelId()))
                found.add(t.getId());
        return found;
    }

    /** Where this field is inherited from a folder: the folder types, with their models. */
    public synchronized List<InheritedMetadataField> getInheritedMetadataFieldsForFieldId(TeamsIdentifier fieldId, SecuritySession session)
            throws BaseTeamsException {
        List<InheritedMetadataField> found = new ArrayList<InheritedMetadataField>();
        for (ContainerType t : types.values())
            for (InheritedMetadataField field : inherited.get(t.getId().asString()))
                if (field.getCategoryFieldMapId().getFieldId().equals(fieldId.asString()))
                    found.add(new InheritedMetadataField(t.getId(), t.getMetadataModelId().asString(), fieldId.asString()));
        return found;
    }
}
