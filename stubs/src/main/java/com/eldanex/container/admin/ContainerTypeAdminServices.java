/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.security.SecuritySession;

/**
 * The container (folder) types, from the "containerType" records of the seed: id, the model of its
 * containers and the ids of the fields its assets inherit (comma separated).
 */
public class ContainerTypeAdminServices {
    private static final ContainerTypeAdminServices instance = new ContainerTypeAdminServices();
    private final List<Map<String, String>> types = new ArrayList<Map<String, String>>(ServerSeed.records("containerType"));

    public static ContainerTypeAdminServices getInstance() {
        return instance;
    }

    /** The container types whose containers have this model. */
    public synchronized List<TeamsIdentifier> getAssoicatedContainerTypesForModelId(TeamsIdentifier modelId, SecuritySession session)
            throws BaseTeamsException {
        List<TeamsIdentifier> found = new ArrayList<TeamsIdentifier>();
        for (Map<String, String> type : types)
            if (modelId.asString().equals(type.get("model")))
                found.add(new TeamsIdentifier(type.get("id")));
        return found;
    }

    /** Where this field is inherited from a container. */
    public synchronized List<InheritedMetadataField> getInheritedMetadataFieldsForFieldId(TeamsIdentifier fieldId, SecuritySession session)
            throws BaseTeamsException {
        List<InheritedMetadataField> found = new ArrayList<InheritedMetadataField>();
        for (Map<String, String> type : types)
            for (String inherited : String.valueOf(type.get("inheritedFields")).split(","))
                if (inherited.trim().equals(fieldId.asString()))
                    found.add(new InheritedMetadataField(new TeamsIdentifier(type.get("id")), type.get("model"), fieldId.asString()));
        return found;
    }
}
