/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.workflow.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;

/** The security policies applied to workflow projects (by project id), kept in memory. */
public class ProjectSecurityServices {
    private static final ProjectSecurityServices instance = new ProjectSecurityServices();
    private final Map<TeamsIdentifier, List<TeamsNumberIdentifier>> policies = new HashMap<TeamsIdentifier, List<TeamsNumberIdentifier>>();

    public static ProjectSecurityServices getInstance() {
        return instance;
    }

    /** Applies the policies to the projects, replacing the projects' policies when replace is set, else adding. */
    public synchronized void assignSecurityPoliciesToProjects(TeamsIdentifier[] projectIds, TeamsNumberIdentifier[] policyIds,
            boolean replace, SecuritySession session) throws BaseTeamsException {
        for (TeamsIdentifier projectId : projectIds) {
            List<TeamsNumberIdentifier> held = replace || !policies.containsKey(projectId)
                    ? new ArrayList<TeamsNumberIdentifier>() : policies.get(projectId);
            held.addAll(Arrays.asList(policyIds));
            policies.put(projectId, held);
        }
    }
}
