/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** A workflow project. */
public class Project implements Serializable {
    private final String projectID;

    public Project(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectID() {
        return projectID;
    }
}
