/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;

/** Names of the workflow's metadata models; their legacy ids come from the metadata model. */
public class WorkflowPropertyManager {
    public static final String PROJECT_MODEL_NAME = "Project";
    public static final String PARTICIPANT_MODEL_NAME = "Participant";

    private static int legacyId(String modelName) {
        Map<String, String> model = MetadataServices.getInstance().find("metadataModel", "name", modelName);
        return model == null ? -1 : Integer.parseInt(model.get("legacyId"));
    }

    public static int getProjectModelID() {
        return legacyId(PROJECT_MODEL_NAME);
    }

    public static int getParticipantModelID() {
        return legacyId(PARTICIPANT_MODEL_NAME);
    }
}
