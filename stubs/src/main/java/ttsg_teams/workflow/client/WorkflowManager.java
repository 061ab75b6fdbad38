/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.workflow.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.privoza.workflow.AssetComment;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThreadIdentifier;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.workflow.CommentThreadRow;
import ttsg_teams.workflow.ParticipantEntry;

/** The legacy workflow engine's lists of comment threads and of their participants. */
public class WorkflowManager {
    /** The threads of an asset the participant may see: the public ones, and the private ones the participant wrote or is invited to (all for an administrator). */
    public CommentThreadRow[] getAssetCommentThreads(String assetID, String participantID, TSecCtx ctx) throws TeamsException {
        List<CommentThreadRow> rows = new ArrayList<CommentThreadRow>();
        synchronized (AssetCommentFactory.class) {
            for (AssetCommentFactory.Stored t : AssetCommentFactory.retrieveThreads(assetID)) {
                if (t.isPrivate && !ctx.isSystemAdministrator() && !t.authorID.equals(participantID) && !t.participants.contains(participantID))
                    continue;
                AssetComment first = t.comments.isEmpty() ? null : t.comments.get(0);
                Date created = first == null ? new Date(t.modified) : date(first.getCreatedDate(), t.modified);
                rows.add(new CommentThreadRow(t.id, t.title, t.authorID, name(t.authorID, ctx), created, new Date(t.modified), t.comments.size()));
            }
        }
        return rows.toArray(new CommentThreadRow[rows.size()]);
    }

    /** The participants invited to a thread. */
    public ParticipantEntry[] getParticipantEntries(String threadID, TSecCtx ctx) throws TeamsException {
        String[] ids = AssetCommentFactory.retrieveCommentThread(AssetCommentThreadIdentifier.fromString(threadID), ctx).getParticipants();
        ParticipantEntry[] entries = new ParticipantEntry[ids.length];
        for (int i = 0; i < ids.length; i++)
            entries[i] = new ParticipantEntry(ids[i], name(ids[i], ctx));
        return entries;
    }

    private static String name(String participantID, TSecCtx ctx) {
        try {
            Participant participant = ParticipantFactory.retrieveParticipant(participantID, ctx);
            return participant.getFullName();
        } catch (TeamsException e) {
            return null;
        }
    }

    private static Date date(String text, long otherwise) {
        try {
            return ttsg_teams.common.teamsi18n.TeamsI18n.createDateFromString(text);
        } catch (Exception e) {
            return new Date(otherwise);
        }
    }
}
