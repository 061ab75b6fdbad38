/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.privoza.meta.MutablePropertyList;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * The workflow projects, seeded from the "project" records: their properties, owner and participants
 * (participant ids), assets, security policies, and their workflow: the states in order, each
 * "id:task:due date:participant+participant", and the current state ("" while not started).
 */
public class ProjectFactory {
    /** What the server keeps of a project; Project objects are handles on it. */
    static final class Stored {
        final String id;
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        String owner;
        final List<String> participants = new ArrayList<String>();
        final List<String> assets = new ArrayList<String>();
        final List<String> policies = new ArrayList<String>();
        final List<State> states = new ArrayList<State>();
        final List<String> history = new ArrayList<String>();
        String current = "";
        int status;
        String lockedBy;

        Stored(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Stored> projects = new LinkedHashMap<String, Stored>();
    private static int lastId;

    static {
        for (Map<String, String> r : ServerSeed.records("project")) {
            Stored p = new Stored(r.get("id"));
            p.properties.put(WorkflowPropertyManager.PROJECT_NAME, r.get("name"));
            p.properties.put(WorkflowPropertyManager.PROJECT_TYPE, r.get("type"));
            p.properties.put(WorkflowPropertyManager.PROJECT_DUE_DATE, r.get("due"));
            p.owner = r.get("owner");
            p.participants.addAll(list(r.get("participants")));
            p.assets.addAll(list(r.get("assets")));
            p.policies.addAll(list(r.get("policies")));
            for (String s : list(r.get("states"), "\\|")) {
                String[] f = s.split(":", -1);
                p.states.add(new State(f[0], f[1], f[2], list(f[3], "\\+")));
            }
            p.current = r.get("current") == null ? "" : r.get("current");
            p.status = p.current.length() > 0 ? ProjectWorkflow.RUNNING : ProjectWorkflow.NOT_STARTED;
            projects.put(p.id, p);
            lastId = Math.max(lastId, Integer.parseInt(p.id));
        }
    }

    static List<String> list(String text) {
        return list(text, ",");
    }

    static List<String> list(String text, String separator) {
        List<String> items = new ArrayList<String>();
        if (text != null)
            for (String item : text.split(separator))
                if (item.trim().length() > 0)
                    items.add(item.trim());
        return items;
    }

    public static synchronized Project retrieveProject(String projectID, TSecCtx ctx) throws TeamsException {
        Stored project = projects.get(projectID);
        if (project == null)
            throw new TeamsException("No project " + projectID);
        return new Project(project, ctx);
    }

    /** A new project of these properties, owned by the user's participant; its workflow is that of the first project of its type (the template). */
    public static synchronized Project createProject(MutablePropertyList properties, String templateName,
            TeamsNumberIdentifier[] policyIds, TSecCtx ctx) throws TeamsException {
        Stored p = new Stored(String.valueOf(++lastId));
        p.properties.putAll(properties.values());
        p.owner = ParticipantFactory.retrieveParticipantByUserID(ctx.getUserId(), ctx).getParticipantID();
        p.participants.add(p.owner);
        for (int i = 0; policyIds != null && i < policyIds.length; i++)
            p.policies.add(String.valueOf(policyIds[i].getTeamsNumberId()));
        for (Stored template : projects.values())
            if (templateName != null && templateName.equals(template.properties.get(WorkflowPropertyManager.PROJECT_TYPE))) {
                p.states.addAll(template.states);
                break;
            }
        projects.put(p.id, p);
        return new Project(p, ctx);
    }

    /** The stored projects, in the order they were made. */
    static synchronized List<Stored> all() {
        return new ArrayList<Stored>(projects.values());
    }

    /** The security policy ids of a project, or null when there is no such project. */
    public static synchronized TeamsNumberIdentifier[] retrievePolicyIds(String projectID) {
        Stored project = projects.get(projectID);
        if (project == null)
            return null;
        TeamsNumberIdentifier[] ids = new TeamsNumberIdentifier[project.policies.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new TeamsNumberIdentifier(Long.parseLong(project.policies.get(i)));
        return ids;
    }

    static String[] array(List<String> items) {
        return items.toArray(new String[items.size()]);
    }

    static List<String> asList(String[] items) {
        return items == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(items));
    }

    /** The ids of the stored projects, in the order they were made. */
    public static synchronized List<String> retrieveProjectIDs() {
        return new ArrayList<String>(projects.keySet());
    }
}
