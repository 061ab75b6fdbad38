/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.workflow;

import java.io.Serializable;
import java.util.Date;

/** A line of an asset's list of comment threads. */
public class CommentThreadRow implements Serializable {
    private final String threadID;
    private final String subject;
    private final String partyID;
    private final String author;
    private final Date created;
    private final Date modified;
    private final int msgCount;

    public CommentThreadRow(String threadID, String subject, String partyID, String author, Date created, Date modified, int msgCount) {
        this.threadID = threadID;
        this.subject = subject;
        this.partyID = partyID;
        this.author = author;
        this.created = created;
        this.modified = modified;
        this.msgCount = msgCount;
    }

    public String getThreadID() {
        return threadID;
    }

    public String getSubject() {
        return subject;
    }

    /** The author's participant id. */
    public String getPartyID() {
        return partyID;
    }

    public String getAuthor() {
        return author;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
