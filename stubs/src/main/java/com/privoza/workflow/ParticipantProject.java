/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** A project a participant is assigned to, with its current task; active when the participant is on that task. */
public class ParticipantProject implements Serializable {
    private final String projectID;
    private final String projectName;
    private final String projectDueDate;
    private final State current;
    private final boolean active;

    ParticipantProject(ProjectFactory.Stored project, String participantID) {
        this.projectID = project.id;
        this.projectName = project.properties.get(WorkflowPropertyManager.PROJECT_NAME);
        this.projectDueDate = project.properties.get(WorkflowPropertyManager.PROJECT_DUE_DATE);
        this.current = project.status == ProjectWorkflow.RUNNING ? new StateCollection(project.states).getStateByID(project.current) : null;
        this.active = current != null && current.isAssigned(participantID);
    }

    public String getProjectID() {
        return projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDueDate() {
        return projectDueDate;
    }

    public String getCurrentTaskName() {
        return current == null ? null : current.getTaskName();
    }

    public String getCurrentTaskDueDate() {
        return current == null ? null : current.getDueDate();
    }

    public boolean isActive() {
        return active;
    }
}
