/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** A task (workflow state) of a project that a participant is assigned to; active while it is the project's current state. */
public class ParticipantTask implements Serializable {
    private final String projectID;
    private final String projectName;
    private final String projectType;
    private final String projectDueDate;
    private final State state;
    private final boolean active;

    ParticipantTask(ProjectFactory.Stored project, State state) {
        this.projectID = project.id;
        this.projectName = project.properties.get(WorkflowPropertyManager.PROJECT_NAME);
        this.projectType = project.properties.get(WorkflowPropertyManager.PROJECT_TYPE);
        this.projectDueDate = project.properties.get(WorkflowPropertyManager.PROJECT_DUE_DATE);
        this.state = state;
        this.active = project.status == ProjectWorkflow.RUNNING && state.getStateID().equals(project.current);
    }

    public String getProjectID() {
        return projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getProjectDueDate() {
        return projectDueDate;
    }

    public String getTask() {
        return state.getTaskName();
    }

    public String getStateID() {
        return state.getStateID();
    }

    public String getTaskDueDate() {
        return state.getDueDate();
    }

    public boolean isActive() {
        return active;
    }
}
