/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The workflow projects, seeded from the "project" records. */
public class ProjectFactory {
    private static final Map<String, Project> projects = new LinkedHashMap<String, Project>();

    static {
        for (Map<String, String> r : ServerSeed.records("project"))
            projects.put(r.get("id"), new Project(r.get("id")));
    }

    public static synchronized Project retrieveProject(String projectID, TSecCtx ctx) throws TeamsException {
        Project project = projects.get(projectID);
        if (project == null)
            throw new TeamsException("No project " + projectID);
        return project;
    }
}
