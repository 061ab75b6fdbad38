/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerConstants;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import java.util.Arrays;

/** The folders, seeded from the "folder" records (type, parent folder, assets: comma separated asset ids). */
public class ContainerServices {
    private static ContainerServices instance;
    private final Map<String, Container> folders = new LinkedHashMap<String, Container>();

    public static synchronized ContainerServices getInstance() {
        if (instance == null)
            instance = new ContainerServices();
        return instance;
    }

    private ContainerServices() {
        for (Map<String, String> r : ServerSeed.records("folder")) {
            Container folder = new Container(new TeamsIdentifier(r.get("id")), r.get("name"), new TeamsIdentifier(r.get("type")),
                    r.get("parent") == null ? null : new TeamsIdentifier(r.get("parent")));
            for (String assetId : (r.get("assets") == null ? "" : r.get("assets")).split(","))
                if (assetId.trim().length() > 0)
                    folder.getAssetIds().add(new TeamsIdentifier(assetId.trim()));
            folder.setDefaultTemplateId(r.get("template"));
            if (r.get("templates") != null)
                folder.getTemplateIds().addAll(Arrays.asList(r.get("templates").split(",")));
            folders.put(r.get("id"), folder);
        }
    }

    /** All folders (the folder type services read them). */
    public synchronized List<Container> all() {
        return new ArrayList<Container>(folders.values());
    }

    /** The folders among these asset ids. */
    public synchronized List<Container> getContainers(List<AssetIdentifier> ids, AssetDataLoadRequest request, SecuritySession session)
            throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (AssetIdentifier id : ids)
            if (folders.containsKey(id.asString()))
                found.add(folders.get(id.asString()));
        return found;
    }

    /** The parent folder of a folder: none for a folder at the root. */
    public synchronized List<Container> getParentContainers(TeamsIdentifier id, AssetDataLoadRequest request, SecuritySession session)
            throws BaseTeamsException {
        List<Container> parents = new ArrayList<Container>();
        Container folder = folders.get(id.asString());
        if (folder != null && folder.getParentId() != null && folders.containsKey(folder.getParentId().asString()))
            parents.add(folders.get(folder.getParentId().asString()));
        return parents;
    }

    /** The assets (the only kind of child, ASSETS, with no filter, NONE) in the folder, and in its sub-folders when recursive. */
    public synchronized Long getChildCount(boolean recursive, TeamsIdentifier id, ContainerConstants.ChildType type,
            ContainerConstants.ChildFilter filter, SecuritySession session) throws BaseTeamsException {
        Container folder = folders.get(id.asString());
        long count = folder == null ? 0 : folder.getAssetIds().size();
        if (recursive)
            for (Container child : folders.values())
                if (id.equals(child.getParentId()))
                    count += getChildCount(true, child.getContainerId(), type, filter, session);
        return Long.valueOf(count);
    }

    /** Takes a purged asset out of every folder that held it. */
    public synchronized void removeAsset(String assetId) {
        for (Container folder : folders.values())
            folder.getAssetIds().remove(new TeamsIdentifier(assetId));
    }

    public synchronized List<TeamsIdentifier> getChildAssetsIds(TeamsIdentifier id, int start, int count, SecuritySession session)
            throws BaseTeamsException {
        Container folder = folders.get(id.asString());
        List<TeamsIdentifier> ids = folder == null ? new ArrayList<TeamsIdentifier>() : folder.getAssetIds();
        return new ArrayList<TeamsIdentifier>(ids.subList(Math.min(start, ids.size()), Math.min(start + count, ids.size())));
    }

    /** The folders whose assets get this property template by default. */
    public synchronized List<Container> retrieveContainersByDefaultPropertyTemplateId(AssetIdentifier templateId,
            AssetDataLoadRequest request, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Container folder : folders.values())
            if (templateId.asString().equals(folder.getDefaultTemplateId()))
                found.add(folder);
        return found;
    }

    /** The folders that allow the template without having it as their default. */
    public synchronized List<Container> retrieveContainersByPropertyTemplateExceptId(AssetIdentifier templateId,
            AssetDataLoadRequest request, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Container folder : folders.values())
            if (!templateId.asString().equals(folder.getDefaultTemplateId()) && folder.getTemplateIds().contains(templateId.asString()))
                found.add(folder);
        return found;
    }
}
