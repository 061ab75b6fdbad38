/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;

/** Names of the workflow's metadata models and of their properties; the models' legacy ids come from the metadata model. */
public class WorkflowPropertyManager {
    public static final String PROJECT_MODEL_NAME = "Project";
    public static final String PARTICIPANT_MODEL_NAME = "Participant";

    public static final String PROJECT_NAME = "Project Name";
    public static final String PROJECT_TYPE = "Project Type";
    public static final String PROJECT_DUE_DATE = "Project Due Date";

    public static final String FIRST_NAME = "First Name";
    public static final String LAST_NAME = "Last Name";
    public static final String EMAIL = "Email";
    public static final String EMAIL_ENABLED = "Email Enabled";
    public static final String DEPARTMENT = "Department";
    public static final String USER_IS_DISABLED = "User Is Disabled";
    public static final String PARTICIPANT_ID = "Participant ID";
    public static final String TEAMS_USER_ID = "TEAMS User ID";
    public static final String PARTICIPANT_PROJECT_ASSIGNMENTS = "Project Assignments";
    public static final String PARTICIPANT_ACTIVE_TASKS = "Active Tasks";

    /** Columns of a participant's active tasks table. */
    public static final String ASSIGNED_TASK_PROJECT_ID = "Project ID";
    public static final String ASSIGNED_TASK_NAME = "Task Name";
    public static final String ASSIGNED_TASK_STATE_ID = "State ID";
    public static final String ASSIGNED_TASK_PROJECT_NAME = "Project Name";
    public static final String ASSIGNED_TASK_PROJECT_TYPE = "Project Type";
    public static final String ASSIGNED_TASK_DUE_DATE = "Task Due Date";
    public static final String ASSIGNED_TASK_PROJECT_DUE_DATE = "Project Due Date";

    /** Columns of a participant's table of all task assignments. */
    public static final String ALL_TASK_ASSIGNMENTS_PROJECT_ID = "Project ID";
    public static final String ALL_TASK_ASSIGNMENTS_TASK_NAME = "Task Name";
    public static final String ALL_TASK_ASSIGNMENTS_STATE_ID = "State ID";
    public static final String ALL_TASK_ASSIGNMENTS_PROJECT_NAME = "Project Name";
    public static final String ALL_TASK_ASSIGNMENTS_PROJECT_TYPE = "Project Type";
    public static final String ALL_TASK_ASSIGNMENTS_START_DATE = "Start Date";
    public static final String ALL_TASK_ASSIGNMENTS_IS_ACTIVE = "Is Active";
    public static final String ALL_TASK_ASSIGNMENTS_PROJECT_DUE_DATE = "Project Due Date";

    /** The legacy id of a model, -1 for a model that does not exist. */
    public static int legacyId(String modelName) {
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
