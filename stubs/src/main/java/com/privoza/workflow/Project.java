/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetEnumerator;
import com.privoza.meta.MutablePropertyList;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** A workflow project as one session sees it: a handle on the project the server keeps (ProjectFactory). */
public class Project implements Serializable {
    private final transient ProjectFactory.Stored stored;
    private final String projectID;
    private final TSecCtx ctx;

    Project(ProjectFactory.Stored stored, TSecCtx ctx) {
        this.stored = stored;
        this.projectID = stored.id;
        this.ctx = ctx;
    }

    public String getProjectID() {
        return projectID;
    }

    public String getName() {
        return getPropertyValue(WorkflowPropertyManager.PROJECT_NAME);
    }

    /** A property of the Project model ("Project Name", "Project Type", "Project Due Date"), or null. */
    public String getPropertyValue(String name) {
        synchronized (ProjectFactory.class) {
            return stored.properties.get(name);
        }
    }

    /** The current state's id; "-1" while the workflow is not running. */
    public String getCurrentStateID() {
        synchronized (ProjectFactory.class) {
            return stored.current.length() == 0 ? "-1" : stored.current;
        }
    }

    public ProjectWorkflow getProjectWorkflow() {
        return new ProjectWorkflow(stored);
    }

    public ProjectParticipantCollection getParticipants() {
        synchronized (ProjectFactory.class) {
            return new ProjectParticipantCollection(ProjectFactory.array(stored.participants), ctx);
        }
    }

    /** The ids of the project's participants and of its assets, in the order they were added. */
    public String[] getParticipantIDs() {
        synchronized (ProjectFactory.class) {
            return ProjectFactory.array(stored.participants);
        }
    }

    public String[] getAssetIDs() {
        synchronized (ProjectFactory.class) {
            return ProjectFactory.array(stored.assets);
        }
    }

    /** The project's history, oldest first: each task action as "date|participant|to state|comment". */
    public String[] getHistory() {
        synchronized (ProjectFactory.class) {
            return ProjectFactory.array(stored.history);
        }
    }

    String getOwnerID() {
        return stored.owner;
    }

    /** 1 when this session holds the project's lock (it was free or already its own), 0 when another user holds it. */
    public int lock() {
        synchronized (ProjectFactory.class) {
            if (stored.lockedBy != null && !stored.lockedBy.equals(ctx.getLoginName()))
                return 0;
            stored.lockedBy = ctx.getLoginName();
            return 1;
        }
    }

    public void unlock() {
        synchronized (ProjectFactory.class) {
            if (ctx.getLoginName().equals(stored.lockedBy))
                stored.lockedBy = null;
        }
    }

    /** The handle always reads the stored project, so there is nothing to reload. */
    public void refresh() throws TeamsException {
    }

    /** Adds the assets to the project; the session must hold its lock. */
    public void addAssets(AssetCollection assets) throws TeamsException {
        checkLocked();
        AssetEnumerator e = assets.getEnumerator();
        synchronized (ProjectFactory.class) {
            while (e.hasMoreAssets()) {
                String id = e.nextAsset().getId().getAssetId();
                if (!stored.assets.contains(id))
                    stored.assets.add(id);
            }
        }
    }

    /** Whether the security policies of the project give the session's user this permission. */
    public boolean isUserGivenPermission(String permission) {
        try {
            return SecurityPolicyServices.getInstance()
                    .retrieveAccessControlDescriptor(ProjectFactory.retrievePolicyIds(projectID), new SecuritySession(ctx))
                    .hasPermission(permission);
        } catch (BaseTeamsException e) {
            return false;
        }
    }

    /** Stores the properties of the list; the session must hold the project's lock. */
    public void saveProperties(MutablePropertyList properties) throws TeamsException {
        checkLocked();
        synchronized (ProjectFactory.class) {
            stored.properties.putAll(properties.values());
        }
    }

    private void checkLocked() throws TeamsException {
        synchronized (ProjectFactory.class) {
            if (!ctx.getLoginName().equals(stored.lockedBy))
                throw new TeamsException("Project " + projectID + " is not locked by " + ctx.getLoginName());
        }
    }
}
