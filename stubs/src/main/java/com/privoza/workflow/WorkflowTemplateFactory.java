/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The names of the workflow templates (workflowTemplate records). */
public final class WorkflowTemplateFactory {
    private WorkflowTemplateFactory() {
    }

    public static String[] retrieveTemplateList(TSecCtx ctx) throws TeamsException {
        List<String> names = new ArrayList<String>();
        for (Map<String, String> template : ServerSeed.records("workflowTemplate"))
            names.add(template.get("name"));
        return names.toArray(new String[names.size()]);
    }
}
