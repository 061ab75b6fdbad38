/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.security.SecuritySession;

/**
 * The containers (folders) of the server, from the seed's container records: template is the id
 * of the default property template, templates the other property templates it allows.
 */
public class ContainerServices {
    private static final ContainerServices instance = new ContainerServices();
    private final List<Map<String, String>> containers = ServerSeed.records("container");

    public static ContainerServices getInstance() {
        return instance;
    }

    public List<Container> retrieveContainersByDefaultPropertyTemplateId(AssetIdentifier templateId,
            AssetDataLoadRequest request, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Map<String, String> record : containers)
            if (templateId.asString().equals(record.get("template")))
                found.add(new Container(record));
        return found;
    }

    /** The containers that allow the template without having it as their default. */
    public List<Container> retrieveContainersByPropertyTemplateExceptId(AssetIdentifier templateId,
            AssetDataLoadRequest request, SecuritySession session) throws BaseTeamsException {
        List<Container> found = new ArrayList<Container>();
        for (Map<String, String> record : containers)
            if (!templateId.asString().equals(record.get("template")) && record.get("templates") != null
                    && Arrays.asList(record.get("templates").split(",")).contains(templateId.asString()))
                found.add(new Container(record));
        return found;
    }
}
