/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.workflow.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

/** The security policies applied to each project. */
public class ProjectSecurityServices {
    private static final ProjectSecurityServices instance = new ProjectSecurityServices();
    private final Map<String, List<TeamsIdentifier>> policies = new HashMap<String, List<TeamsIdentifier>>();

    public static ProjectSecurityServices getInstance() {
        return instance;
    }

    /** Applies the policies to the projects; with replace, they become the projects' only policies. */
    public synchronized void assignSecurityPoliciesToProjects(TeamsIdentifier[] projectIds, TeamsIdentifier[] policyIds,
            boolean replace, SecuritySession session) throws BaseTeamsException {
        for (TeamsIdentifier project : projectIds) {
            List<TeamsIdentifier> list = policies.get(project.asString());
            if (list == null || replace)
                policies.put(project.asString(), list = new ArrayList<TeamsIdentifier>());
            for (TeamsIdentifier policy : policyIds)
                if (!list.contains(policy))
                    list.add(policy);
        }
    }
}
