/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.LinkedHashSet;
import java.util.Set;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The names of the workflow templates: the project types (a new project takes the workflow of the first project of its type). */
public final class WorkflowTemplateFactory {
    private WorkflowTemplateFactory() {
    }

    public static String[] retrieveTemplateList(TSecCtx ctx) throws TeamsException {
        Set<String> names = new LinkedHashSet<String>();
        synchronized (ProjectFactory.class) {
            for (ProjectFactory.Stored project : ProjectFactory.all())
                names.add(project.properties.get(WorkflowPropertyManager.PROJECT_TYPE));
        }
        return names.toArray(new String[names.size()]);
    }
}
