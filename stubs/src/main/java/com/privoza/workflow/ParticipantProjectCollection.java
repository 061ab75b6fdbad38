/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.List;

/** The projects a participant is assigned to. */
public class ParticipantProjectCollection implements Serializable {
    private final List<ParticipantProject> projects;

    ParticipantProjectCollection(List<ParticipantProject> projects) {
        this.projects = projects;
    }

    public ParticipantProject[] getParticipantProjects() {
        return projects.toArray(new ParticipantProject[projects.size()]);
    }

    /** The project with this id, or null when the participant is not assigned to it. */
    public ParticipantProject getParticipantProject(String projectID) {
        for (ParticipantProject project : projects)
            if (project.getProjectID().equals(projectID))
                return project;
        return null;
    }
}
