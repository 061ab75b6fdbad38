/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.meta.MutablePropertyList;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** A user as a participant of workflow projects and tasks, as one session sees it (a handle on ParticipantFactory's participant). */
public class Participant implements Serializable {
    private final transient ParticipantFactory.Stored stored;
    private final String participantID;
    private final String userID;
    private final TSecCtx ctx;

    Participant(ParticipantFactory.Stored stored, TSecCtx ctx) {
        this.stored = stored;
        this.participantID = stored.id;
        this.userID = stored.userID;
        this.ctx = ctx;
    }

    public String getParticipantID() {
        return participantID;
    }

    /** The login name of the participant's user. */
    public String getLoginName() {
        TeamsUser user = UserServices.getInstance().findUser(userID);
        return user == null ? null : user.getLoginName();
    }

    /** A property of the Participant model ("First Name", "Last Name", "Email"...), or null. */
    public String getPropertyValue(String name) {
        synchronized (ParticipantFactory.class) {
            return stored.properties.get(name);
        }
    }

    public String getEmail() {
        return getPropertyValue(WorkflowPropertyManager.EMAIL);
    }

    public String getFullName() {
        return getPropertyValue(WorkflowPropertyManager.FIRST_NAME) + " " + getPropertyValue(WorkflowPropertyManager.LAST_NAME);
    }

    /** The handle always reads the stored participant, so there is nothing to reload. */
    public void refresh() throws TeamsException {
    }

    /** 1 when this session holds the participant's lock (it was free or already its own), 0 when another user holds it. */
    public int lock() {
        synchronized (ParticipantFactory.class) {
            if (stored.lockedBy != null && !stored.lockedBy.equals(ctx.getLoginName()))
                return 0;
            stored.lockedBy = ctx.getLoginName();
            return 1;
        }
    }

    public void unlock() {
        synchronized (ParticipantFactory.class) {
            if (ctx.getLoginName().equals(stored.lockedBy))
                stored.lockedBy = null;
        }
    }

    /** Stores the properties of the list; the session must hold the participant's lock. */
    public void saveProperties(MutablePropertyList properties) throws TeamsException {
        checkLocked();
        synchronized (ParticipantFactory.class) {
            stored.properties.putAll(properties.values());
        }
    }

    /** The tasks of the projects the participant is assigned to: each state of their workflows assigned to the participant. */
    public ParticipantTaskCollection getParticipantTasks() {
        List<ParticipantTask> tasks = new ArrayList<ParticipantTask>();
        synchronized (ProjectFactory.class) {
            for (ProjectFactory.Stored project : ProjectFactory.all())
                if (project.participants.contains(participantID))
                    for (State state : project.states)
                        if (state.isAssigned(participantID))
                            tasks.add(new ParticipantTask(project, state));
        }
        return new ParticipantTaskCollection(tasks);
    }

    /** The projects the participant is assigned to. */
    public ParticipantProjectCollection getParticipantProjects() {
        List<ParticipantProject> projects = new ArrayList<ParticipantProject>();
        synchronized (ProjectFactory.class) {
            for (ProjectFactory.Stored project : ProjectFactory.all())
                if (project.participants.contains(participantID))
                    projects.add(new ParticipantProject(project, participantID));
        }
        return new ParticipantProjectCollection(projects);
    }

    /** Assigns the participant to these projects; none may be locked by another user. */
    public void assignToProjects(String[] projectIDs) throws TeamsException {
        for (String projectID : projectIDs)
            changeAssignment(projectID, true);
    }

    /** Takes the participant off these projects (and their tasks); none may be locked by another user. */
    public void unassignFromProjects(String[] projectIDs) throws TeamsException {
        for (String projectID : projectIDs)
            changeAssignment(projectID, false);
    }

    private void changeAssignment(String projectID, boolean assign) throws TeamsException {
        Project project = ProjectFactory.retrieveProject(projectID, ctx);
        if (project.lock() != 1)
            throw new TeamsException("Project " + projectID + " is locked by another user");
        try {
            synchronized (ProjectFactory.class) {
                for (ProjectFactory.Stored stored : ProjectFactory.all())
                    if (stored.id.equals(projectID)) {
                        stored.participants.remove(participantID);
                        if (assign)
                            stored.participants.add(participantID);
                    }
            }
        } finally {
            project.unlock();
        }
    }

    /** Subscribes the participant to an asset; the session must hold the participant's lock. */
    public void subscribe(String assetID) throws TeamsException {
        checkLocked();
        synchronized (ParticipantFactory.class) {
            if (!stored.subscriptions.contains(assetID))
                stored.subscriptions.add(assetID);
        }
    }

    public void unsubscribe(String assetID) throws TeamsException {
        checkLocked();
        synchronized (ParticipantFactory.class) {
            stored.subscriptions.remove(assetID);
        }
    }

    public boolean isSubscribed(String assetID) {
        synchronized (ParticipantFactory.class) {
            return stored.subscriptions.contains(assetID);
        }
    }

    /** The assets the participant is subscribed to that still exist. */
    public AssetCollection getSubscribedAssets() throws TeamsException {
        List<String> ids;
        synchronized (ParticipantFactory.class) {
            ids = new ArrayList<String>(stored.subscriptions);
        }
        AssetCollection assets = new AssetCollection();
        for (String id : ids) {
            Asset asset = AssetFactory.getAssetFactory().findAsset(AssetIdentifier.fromString(id), ctx);
            if (asset != null)
                assets.addAsset(asset);
        }
        return assets;
    }

    private void checkLocked() throws TeamsException {
        synchronized (ParticipantFactory.class) {
            if (!ctx.getLoginName().equals(stored.lockedBy))
                throw new TeamsException("Participant " + participantID + " is not locked by " + ctx.getLoginName());
        }
    }
}
