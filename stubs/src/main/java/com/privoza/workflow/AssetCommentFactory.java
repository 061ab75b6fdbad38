/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.privoza.asset.AssetIdentifier;
import com.privoza.workflow.eng.AssetCommentThreadImpl;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * The comment threads of assets and projects, seeded from the "commentThread" records (id, asset, title,
 * author: a participant id, participants, private) and their "comment" records (thread, author, date, body).
 */
public class AssetCommentFactory {
    /** What the server keeps of a thread; AssetCommentThreadImpl objects are handles on it. */
    public static final class Stored {
        public final String id;
        public final String assetID;
        public final String title;
        public final String authorID;
        public final List<String> participants = new ArrayList<String>();
        public final List<AssetComment> comments = new ArrayList<AssetComment>();
        public boolean isPrivate;
        public String lockedBy;
        public long modified;

        Stored(String id, String assetID, String title, String authorID) {
            this.id = id;
            this.assetID = assetID;
            this.title = title;
            this.authorID = authorID;
        }

        /** Adds a comment now. */
        public void add(String authorID, String authorFullName, String body) {
            comments.add(new AssetComment(authorID, authorFullName, new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()), body));
            modified = System.currentTimeMillis();
        }
    }

    private static final Map<String, Stored> threads = new LinkedHashMap<String, Stored>();
    private static int lastId;

    static {
        for (Map<String, String> r : ServerSeed.records("commentThread")) {
            Stored t = new Stored(r.get("id"), r.get("asset"), r.get("title"), r.get("author"));
            t.participants.addAll(ProjectFactory.list(r.get("participants")));
            t.isPrivate = "true".equals(r.get("private"));
            threads.put(t.id, t);
            lastId = Math.max(lastId, Integer.parseInt(t.id));
        }
        for (Map<String, String> r : ServerSeed.records("comment")) {
            Stored t = threads.get(r.get("thread"));
            ParticipantFactory.Stored author = null;
            for (ParticipantFactory.Stored p : ParticipantFactory.all())
                if (p.id.equals(r.get("author")))
                    author = p;
            t.comments.add(new AssetComment(r.get("author"), author == null ? null
                    : author.properties.get(WorkflowPropertyManager.FIRST_NAME) + " " + author.properties.get(WorkflowPropertyManager.LAST_NAME),
                    r.get("date"), r.get("body")));
            t.modified = System.currentTimeMillis();
        }
    }

    /** A new thread on the asset (or project), by the author, with these invited participants. */
    public static synchronized AssetCommentThread createThread(AssetIdentifier assetID, String title, Participant author,
            String[] participantIDs, boolean isPrivate, TSecCtx ctx) throws TeamsException {
        if (author == null)
            throw new TeamsException("A thread needs an author");
        Stored t = new Stored(String.valueOf(++lastId), assetID.getAssetId(), title, author.getParticipantID());
        t.participants.addAll(ProjectFactory.asList(participantIDs));
        t.isPrivate = isPrivate;
        t.modified = System.currentTimeMillis();
        threads.put(t.id, t);
        return new AssetCommentThreadImpl(t, ctx);
    }

    public static synchronized AssetCommentThread retrieveCommentThread(AssetCommentThreadIdentifier threadID, TSecCtx ctx)
            throws TeamsException {
        Stored t = threads.get(threadID.getID());
        if (t == null)
            throw new TeamsException("No comment thread " + threadID);
        return new AssetCommentThreadImpl(t, ctx);
    }

    public static synchronized void deleteThread(AssetCommentThreadIdentifier threadID, TSecCtx ctx) throws TeamsException {
        Stored t = threads.get(threadID.getID());
        if (t == null)
            throw new TeamsException("No comment thread " + threadID);
        if (t.lockedBy != null && !t.lockedBy.equals(ctx.getLoginName()))
            throw new TeamsException("The comment thread " + threadID + " is locked by another user");
        threads.remove(t.id);
    }

    /** The threads of an asset (or project), oldest first. */
    public static synchronized List<Stored> retrieveThreads(String assetID) {
        List<Stored> found = new ArrayList<Stored>();
        for (Stored t : threads.values())
            if (t.assetID.equals(assetID))
                found.add(t);
        return found;
    }
}
