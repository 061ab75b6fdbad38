/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow.eng;


import com.privoza.workflow.AssetComment;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThread;
import com.privoza.workflow.AssetCommentThreadIdentifier;
import com.privoza.workflow.Participant;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** A comment thread as one session sees it: a handle on the thread AssetCommentFactory keeps. */
public class AssetCommentThreadImpl implements AssetCommentThread {
    private final AssetCommentFactory.Stored stored;
    private final TSecCtx ctx;

    public AssetCommentThreadImpl(AssetCommentFactory.Stored stored, TSecCtx ctx) {
        this.stored = stored;
        this.ctx = ctx;
    }

    public AssetCommentThreadIdentifier getID() {
        return AssetCommentThreadIdentifier.fromString(stored.id);
    }

    public String getTitle() {
        return stored.title;
    }

    public String getAuthorID() {
        return stored.authorID;
    }

    public String[] getParticipants() {
        synchronized (AssetCommentFactory.class) {
            return stored.participants.toArray(new String[stored.participants.size()]);
        }
    }

    public boolean isPrivate() {
        synchronized (AssetCommentFactory.class) {
            return stored.isPrivate;
        }
    }

    public AssetComment[] getComments() {
        synchronized (AssetCommentFactory.class) {
            return stored.comments.toArray(new AssetComment[stored.comments.size()]);
        }
    }

    public int lock() {
        synchronized (AssetCommentFactory.class) {
            if (stored.lockedBy != null && !stored.lockedBy.equals(ctx.getLoginName()))
                return 0;
            stored.lockedBy = ctx.getLoginName();
            return 1;
        }
    }

    public void unlock() {
        synchronized (AssetCommentFactory.class) {
            if (ctx.getLoginName().equals(stored.lockedBy))
                stored.lockedBy = null;
        }
    }

    public void addComment(String body, Participant author) throws TeamsException {
        synchronized (AssetCommentFactory.class) {
            checkLocked();
            stored.add(author.getParticipantID(), author.getFullName(), body);
        }
    }

    public void setAccessType(boolean isPrivate) throws TeamsException {
        synchronized (AssetCommentFactory.class) {
            checkLocked();
            stored.isPrivate = isPrivate;
        }
    }

    public void addParticipants(String[] participantIDs) throws TeamsException {
        synchronized (AssetCommentFactory.class) {
            checkLocked();
            for (String id : participantIDs)
                if (!stored.participants.contains(id))
                    stored.participants.add(id);
        }
    }

    public void removeParticipants(String[] participantIDs) throws TeamsException {
        synchronized (AssetCommentFactory.class) {
            checkLocked();
            stored.participants.removeAll(java.util.Arrays.asList(participantIDs));
        }
    }

    private void checkLocked() throws TeamsException {
        if (!ctx.getLoginName().equals(stored.lockedBy))
            throw new TeamsException("The comment thread " + stored.id + " is not locked by " + ctx.getLoginName());
    }
}
